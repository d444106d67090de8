/*
 * Applies a top tab choice on the order list. It sets orderType, shows or hides that tab's
 * toolbars, date rows and containers, updates the top button text and reloads. Tabs with
 * sub-filters remember the last one used, so returning to a tab restores its filter instead of
 * resetting it.
 */
package com.fennoto.ffg.trade;

import android.view.View;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class OrderListTabListener implements OnMenuItemSelectedListener {
	private OrderList list;
	
	OrderListTabListener(OrderList list) {
		this.list = list;
	}

	@Override
	public final void onMenuItemSelected(int itemId) {
		// The type before the switch is kept so a tab can tell whether the list was already on one
		// of its own sub-types.
		int menuType = list.orderType;

		if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_today_order", "string")) {
			if (list.historyToolBar != null) {
				list.historyToolBar.setVisibility(View.GONE);
			}
			if (list.orderToolBar != null) {
				list.orderToolBar.setVisibility(View.VISIBLE);
			}

			// Coming from another tab falls back to all orders; for example, from type 6 the type
			// becomes 1 and the all-orders item is selected, while from type 3 it stays 3.
			if (menuType != 1 && menuType != 2 && menuType != 3) {
				list.orderType = 1;
			}
			switch (list.orderType) {
			case 1:
				list.orderToolBar.setSelectResourceID(ServerConfigHelper
						.getResourceId(list.resources, "trade_all_orders", "string"));
				break;
			case 2:
				list.orderToolBar.setSelectResourceID(ServerConfigHelper
						.getResourceId(list.resources, "trade_finished_orders",
								"string"));
				break;
			case 3:
				list.orderToolBar.setSelectResourceID(ServerConfigHelper
						.getResourceId(list.resources, "trade_unfinished_orders",
								"string"));
				break;
			}
			// Today's orders show the tab container but hide layout3, which only the history tab
			// shows.
			list.tabContainer.setVisibility(View.VISIBLE);
			list.layout3.setVisibility(View.GONE);
		} else if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_today_tradeorder", "string")) {
			// The trades, cash and stock tabs have no sub-filter, so both containers are hidden.
			list.orderType = 6;

			list.tabContainer.setVisibility(View.GONE);
			list.layout3.setVisibility(View.GONE);
		} else if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"ffg_trade_history_order_msg", "string")) {

			if (list.historyToolBar != null) {
				list.historyToolBar.setVisibility(View.VISIBLE);
			}
			if (list.orderToolBar != null) {
				list.orderToolBar.setVisibility(View.GONE);
			}

			// History keeps 4 or 7 and otherwise starts at 4; type 4 shows the plain date row and
			// type 7 shows the history date row.
			if (menuType != 4 && menuType != 7) {
				list.orderType = 4;
			}
			switch (list.orderType) {
			case 4:
				list.historyToolBar.setSelectResourceID(ServerConfigHelper
						.getResourceId(list.resources,
								"trade_history_order", "string"));
				list.dateRow.setVisibility(View.VISIBLE);
				list.historyDateRow.setVisibility(View.GONE);
				break;
			case 7:
				list.historyToolBar.setSelectResourceID(ServerConfigHelper
						.getResourceId(list.resources,
								"trade_history_tradeorder", "string"));
				list.historyDateRow.setVisibility(View.VISIBLE);
				list.dateRow.setVisibility(View.GONE);
				break;

			}
			list.tabContainer.setVisibility(View.VISIBLE);
			list.layout3.setVisibility(View.VISIBLE);
		} else if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_currency_access", "string")) {
			list.orderType = 8;

			list.tabContainer.setVisibility(View.GONE);
			list.layout3.setVisibility(View.GONE);
		} else if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_stock_access", "string")) {
			list.orderType = 9;

			list.tabContainer.setVisibility(View.GONE);
			list.layout3.setVisibility(View.GONE);
		}

		// The button text is set after orderType is final, then the list reloads; an id matching
		// no tab still reloads with the old type.
		list.topToolBar.setButtonText(list.getButtonTextRes());
		list.refreshData();
	}
}
