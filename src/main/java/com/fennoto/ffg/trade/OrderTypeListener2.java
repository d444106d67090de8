/*
 * Sets the today's-orders sub-filter to all (1), finished (2) or unfinished (3) and reloads the
 * list.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class OrderTypeListener2 implements OnMenuItemSelectedListener {

	private OrderList list;
	
	OrderTypeListener2(OrderList list) {
		this.list = list;
	}

	@Override
	public final void onMenuItemSelected(int itemId) {
		// An id matching none of the three leaves orderType unchanged, yet the list still reloads.
		if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_all_orders", "string")) {
			list.orderType = 1;
		} else if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_finished_orders", "string")) {
			list.orderType = 2;
		} else if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_unfinished_orders", "string")) {
			list.orderType = 3;
		}

		list.refreshData();
	}
}
