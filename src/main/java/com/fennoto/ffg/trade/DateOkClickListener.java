/*
 * Reads the day picked in a DateRangeDialog and hands it to the owning OrderList, choosing the
 * setter by the dialog's mode, then closes the dialog.
 */
package com.fennoto.ffg.trade;

import android.view.View;

import java.util.Calendar;

final class DateOkClickListener implements View.OnClickListener {
	private DateRangeDialog dialog;
	
	DateOkClickListener(DateRangeDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View arg0) { 
		// Only year, month and day are overwritten, so the time of day stays at the moment of the
		// click.
		Calendar date = Calendar.getInstance();
		
		int year = dialog.datePicker.getYear();
		int month = dialog.datePicker.getMonth();
		int day = dialog.datePicker.getDayOfMonth();
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, month);
		date.set(Calendar.DAY_OF_MONTH, day);
		
		// Owners other than OrderList, and modes outside 0 to 3, just close the dialog with
		// nothing stored.
		if (dialog.owner instanceof OrderList) {
			switch (dialog.mode) {
			case 0:
				((OrderList) dialog.owner).setFromDate(date);
				break;
			case 1:
				((OrderList) dialog.owner).setToDate(date);
				break;
			case 2:
				((OrderList) dialog.owner).setHistoryFromDate(date);
				break;
			case 3:
				((OrderList) dialog.owner).setHistoryToDate(date);
				break;
			
			}
		}
		
		dialog.dismiss();
	}
}
