/*
 * Opens the date dialog in mode 3 to set the history end date, starting from historyToDate.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class FourthDateClickListener implements View.OnClickListener {
	private OrderList list;
	
	FourthDateClickListener(OrderList list) {
		this.list = list;
	}

	public final void onClick(View v) {

		new DateRangeDialog(list,
				3, list.historyToDate).show();

	}

}
