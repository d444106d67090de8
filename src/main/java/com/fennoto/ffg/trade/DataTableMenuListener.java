/*
 * Maps menu taps on a data table screen to loading data or moving the row selection up or down.
 * The load item id comes from the activity's getButtonTextRes and is checked first, so it wins if
 * it equals a prev or next id.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DataTableMenuListener implements OnMenuItemSelectedListener {
	private DataTableTemplateActivity activity;
	
	DataTableMenuListener(DataTableTemplateActivity dataTableTemplateActivity) {
		this.activity = dataTableTemplateActivity;
	}

	@Override
	public void onMenuItemSelected(int itemId) {
		if (itemId == activity.getButtonTextRes()) {
			activity.onLoadData();
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "menu_prev", "string")) {
			activity.selectPreviousRow();
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "menu_next", "string")) {
			activity.selectNextRow();
		}
	}
}
