/*
 * Cancel button of the login disclaimer dialog: it closes the dialog and the login progress
 * dialog, so login stays unfinished.
 */
package com.fennoto.trade.service;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private MarketTradeLoginImpl owner;

	CancelClickListener(MarketTradeLoginImpl mtli) {
		owner = mtli;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.loginActivity.progressDialog.dismiss();
	}
}
