/*
 * Opens the date dialog in mode 1 to set the list's end date, starting from toDate.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class EndDateClickListener implements View.OnClickListener {
	private OrderList list;
	
	EndDateClickListener(OrderList list) {
		this.list = list;
	}
	
	public final void onClick(View v) {
		new DateRangeDialog(list, 1, list.toDate)
		.show();
	}
}
