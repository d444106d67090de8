/*
 * Maps the stock detail screen's menu to previous, next, sell and back.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class StockDetailMenuListener implements OnMenuItemSelectedListener {
	private StockDetailActivity activity;
	
	StockDetailMenuListener(StockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemSelected(int id) {
	
		// Ids are compared in order, and one that matches none does nothing.
		if (id == ServerConfigHelper.getResourceId(activity.resources,
				"menu_prev", "string")) {
			activity.showPrevious();
		} else if (id == ServerConfigHelper.getResourceId(activity.resources,
				"menu_next", "string")) {
			activity.showNext();
		}else if(id == ServerConfigHelper.getResourceId(activity.resources,
				"menu_sell", "string")) {
			// Sell goes through a static helper that takes the activity, unlike the instance calls
			// used for paging.
			StockDetailActivity.openSellOrder(activity);
		} else if (id == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_back", "string")) {
			activity.goBack(false);
		}
	
	}
}
