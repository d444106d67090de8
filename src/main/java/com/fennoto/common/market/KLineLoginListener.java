/*
 * Sends the user to LoginActivity when OK is pressed on the network-closed alert from
 * KLineQueryHandler. Only the activity argument is kept.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

final class KLineLoginListener implements android.content.DialogInterface.OnClickListener {

	private final BaseActivity baseActivity;
	
	KLineLoginListener(KLineQueryHandler klinequeryhandler, BaseActivity baseactivity, boolean flag) {
		baseActivity = baseactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent();
		intent.setClass(baseActivity, LoginActivity.class);
		intent.addFlags(0x20000);
		baseActivity.startActivity(intent);
	}
}
