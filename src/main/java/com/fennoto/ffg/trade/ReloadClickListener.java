/*
 * Reloads the order list for its current type and dates on each tap.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	private OrderList list;
	
	ReloadClickListener(OrderList list) {
		this.list = list;
	}
	
	public final void onClick(View v) {
		list.refreshData();
	}
}
