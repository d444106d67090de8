/*
 * Agree button of the login disclaimer dialog: it shows the progress dialog again, finishes login
 * through loginSuccess, then closes the dialog.
 */
package com.fennoto.trade.service;

import android.content.DialogInterface;

final class AgreeClickListener implements DialogInterface.OnClickListener {
	private MarketTradeLoginImpl owner;

	AgreeClickListener(MarketTradeLoginImpl mtli) {
		owner = mtli;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.loginActivity.progressDialog.show();
		owner.loginSuccess();
		dialog.dismiss();
	}
}
