/*
 * Reloads the order list for its current type and date range when tapped.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class ListRefreshClickListener implements View.OnClickListener {
	private OrderList list;
	
	ListRefreshClickListener(OrderList list) {
		this.list = list;
	}
	
	public final void onClick(View v) {
		list.refreshData();
	}
}
