/*
 * Positive button of ModelResultHandler's connection-closed dialog. It opens LoginActivity from
 * the news activity, reordering an existing instance to the front rather than creating another.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginClickListener implements  android.content.DialogInterface.OnClickListener {
	private ModelResultHandler handler;

	LoginClickListener(ModelResultHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(this.handler.activity, LoginActivity.class);
		this.handler.activity.startActivity(intent);

	}
}
