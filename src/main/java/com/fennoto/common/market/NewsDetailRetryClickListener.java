package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * Retry sets the dim behind the progress dialog to 0.001 and then requests the detail again.
 */
final class NewsDetailRetryClickListener implements DialogInterface.OnClickListener {
	private NewsDetailResultHandler handler;

	NewsDetailRetryClickListener(NewsDetailResultHandler detailResultHandler) {
		handler = detailResultHandler;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		handler.activity.dimWindow(0.001F);
		handler.activity.getNewsDetail();
	}
}
