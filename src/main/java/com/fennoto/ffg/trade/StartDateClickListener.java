/*
 * Opens the date dialog in mode 0 to set the start date, beginning at fromDate; a null fromDate
 * starts a week back.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class StartDateClickListener implements View.OnClickListener {
	private OrderList list;
	
	StartDateClickListener(OrderList list) {
		this.list = list;
	}
	
	public final void onClick(View v) {
		new DateRangeDialog(list, 0,
				list.fromDate).show();
	}
}
