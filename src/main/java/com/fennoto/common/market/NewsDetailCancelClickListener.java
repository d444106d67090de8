/*
 * Returns from the news detail screen via goBack(false) when the cancel button of the network-busy
 * dialog is pressed.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class NewsDetailCancelClickListener implements DialogInterface.OnClickListener {
	private NewsDetailResultHandler handler;

	NewsDetailCancelClickListener(NewsDetailResultHandler detailResultHandler) {
		handler = detailResultHandler;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		handler.activity.goBack(false);
	}
}
