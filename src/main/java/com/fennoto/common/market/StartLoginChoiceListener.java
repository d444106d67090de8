/*
 * Handles a two-item choice on the start screen. Item 0 sets useTradeServer and item 1 clears it,
 * each also picking a serverIndex; then the dialog closes and the realtime push dialog follows.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

import com.fennoto.common.market.service.ServerConfigHelper;

final class StartLoginChoiceListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartLoginChoiceListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		switch (which) {
		case 0:
			this.activity.useTradeServer = true;
			// serverIndex depends on the shared retryCount. With retryCount 1, item 0 gives 1 (or
			// 4 when altServerEnabled) and item 1 gives 2; any other retryCount gives 0.
			if (ServerConfigHelper.retryCount == 1) {
				this.activity.serverIndex = 1;
				if (ServerConfigHelper.altServerEnabled) {
					this.activity.serverIndex = 4;
				}
			} else {
				this.activity.serverIndex = 0;
			}
			break;
		case 1:
			this.activity.useTradeServer = false;
			if (ServerConfigHelper.retryCount == 1) {
				this.activity.serverIndex = 2;
			} else {
				this.activity.serverIndex = 0;
			}

			break;
		}
		paramDialogInterface.dismiss();
		this.activity.showRealtimePushDialog();
	}

}
