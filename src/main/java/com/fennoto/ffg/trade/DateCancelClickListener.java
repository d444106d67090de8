/*
 * Cancels the date dialog when its cancel button is tapped, leaving the owning list's dates
 * unchanged.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class DateCancelClickListener implements View.OnClickListener {
	private DateRangeDialog dialog;
	
	DateCancelClickListener(DateRangeDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View arg0) {
		dialog.cancel();
	}
}
