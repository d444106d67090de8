/*
 * Switches the order list between the two history queries and reloads it.
 */
package com.fennoto.ffg.trade;

import android.view.View;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class HistoryTabListener implements OnMenuItemSelectedListener {
	private OrderList list;
	
	HistoryTabListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onMenuItemSelected(int itemId) {
		// The table is cleared first so no rows from the previous query remain once the type
		// changes.
		list.dataTable.setCellValues(null);
		list.dataTable.initUI2(false);

		if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_history_order", "string")) {
			// Type 4 uses the plain date row and type 7 the history date row; only one of the two
			// is visible at a time.
			list.orderType = 4;

			list.dateRow.setVisibility(View.VISIBLE);
			list.historyDateRow.setVisibility(View.GONE);
		} else if (itemId == ServerConfigHelper.getResourceId(list.resources,
				"trade_history_tradeorder", "string")) {
			list.orderType = 7;

			list.historyDateRow.setVisibility(View.VISIBLE);
			list.dateRow.setVisibility(View.GONE);
		}

		// An unmatched id leaves the type as it was but still clears and reloads.
		list.refreshData();
	}
}
