/*
 * Negative button of ModelResultHandler's network-busy dialog: instead of retrying, it calls
 * goBack(false) on the news activity.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class CancelClickListener2 implements android.content.DialogInterface.OnClickListener {
	private ModelResultHandler handler;

	CancelClickListener2(ModelResultHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.handler.activity.goBack(false);
	}
}
