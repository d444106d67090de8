/*
 * Opens the date dialog in mode 2 to set the history start date, beginning at historyFromDate.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class ThirdDateClickListener implements
		View.OnClickListener {
	private OrderList list;

	ThirdDateClickListener(OrderList list) {
		this.list = list;
	}

	public final void onClick(View v) {
		new DateRangeDialog(list,
				2,
				list.historyFromDate).show();
	}

}
