/*
 * Scroll callback for the list table that reports scroll start and end to the template class.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.OnScrollListener;

/**
 * 表格竖向滚动的开始与结束.
 */
final class TableChangeListener implements OnScrollListener {
	private MarketDataTableUITemplate template;

	TableChangeListener(MarketDataTableUITemplate template) {
		this.template = template;
	}

	@Override
	public final void onScrollStart() {
		// Static calls that are not tied to this template instance.
		MarketDataTableUITemplate.onLoadStart();
	}

	@Override
	public final void onScrollEnd(int first, int last, int oldFirst, int oldLast) {
		// The row range arguments are ignored.
		MarketDataTableUITemplate.onLoadEnd();
	}
}
