/*
 * Two-item choice handler that sets the shared retryCount to the chosen index (0 or 1), closes the
 * dialog and opens the realtime market dialog. StartLoginChoiceListener and StockDetailThread read
 * retryCount to pick a server index and a detail screen.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

import com.fennoto.common.market.service.ServerConfigHelper;

final class StartModeClickListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartModeClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			ServerConfigHelper.retryCount = 0;
			break;
		case 1:
			ServerConfigHelper.retryCount = 1;
			break;
		}
		dialog.dismiss();
		this.activity.showRealtimeMarketDialog();
	}

}
