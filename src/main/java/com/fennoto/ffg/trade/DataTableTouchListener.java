/*
 * Forwards table scroll events to static hooks of DataTableTemplateActivity: scroll start calls
 * onAfterLoad and scroll end calls onBeforeLoad, dropping the scroll offsets.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnScrollListener;

final class DataTableTouchListener implements OnScrollListener {
	private DataTableTemplateActivity activity;
	
	DataTableTouchListener(DataTableTemplateActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onScrollStart() {
		DataTableTemplateActivity.onAfterLoad();
	}

	@Override
	public void onScrollEnd(int l, int t, int oldl, int oldt) {
		DataTableTemplateActivity.onBeforeLoad();
	}
}
