/*
 * Treats a row selection on the table as an Enter press on the activity; the selected index is not
 * passed on.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnRowSelectedListener;

final class DataTableRefreshListener implements OnRowSelectedListener {
	private DataTableTemplateActivity activity;
	
	DataTableRefreshListener(DataTableTemplateActivity dataTableTemplateActivity) {
		this.activity = dataTableTemplateActivity;
	}

	@Override
	public void onRowSelected(int index) {
		activity.onEnterPressed();
	}
}
