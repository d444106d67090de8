/*
 * Positive button of ModelResultHandler's busy dialog. It shows the progress dialog again, sets
 * the dim to 0.001 and calls requestData on the news activity.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class RetryClickListener2 implements  android.content.DialogInterface.OnClickListener {
	private ModelResultHandler handler;

	RetryClickListener2(ModelResultHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.handler.activity.progressDialog.show();
		this.handler.activity.setDimAmount(0.001f);
		this.handler.activity.requestData();

	}
}
