/*
 * Starts LoginActivity when OK is pressed on the network-closed alert from TradeQueryHandler. The
 * handler and flag passed to the constructor are not stored.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginRedirectListener implements android.content.DialogInterface.OnClickListener {

	private final BaseActivity activity;
	
	LoginRedirectListener(TradeQueryHandler tradequeryhandler, BaseActivity baseactivity,
			boolean flag) {
		activity = baseactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		intent.addFlags(0x20000);
		activity.startActivity(intent);
	}
}
