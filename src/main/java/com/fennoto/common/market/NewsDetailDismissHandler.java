/*
 * Dismisses the detail activity's progress dialog, if there is one, on any message, whatever its
 * what value.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

final class NewsDetailDismissHandler extends Handler {
	private NewsDetailActivity activity;
	
	NewsDetailDismissHandler(NewsDetailActivity newsdetailactivity) {
		activity = newsdetailactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

}
