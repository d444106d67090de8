/*
 * Row-selection callback for the list table.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.OnRowSelectedListener;

/**
 * 点击表格行: 打开该行股票.
 */
final class ItemSelectCallback implements OnRowSelectedListener {
	private MarketDataTableUITemplate template;

	ItemSelectCallback(MarketDataTableUITemplate template) {
		this.template = template;
	}

	@Override
	public final void onRowSelected(int row) {
		// The row index is passed on unchanged to the template.
		template.onRowClicked2(row);
	}
}
