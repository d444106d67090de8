/*
 * OK button handler that only closes its own dialog; the constructor argument is not stored.
 */
package com.fennoto.trade.service;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(MarketTradeLoginImpl mtli) {
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
