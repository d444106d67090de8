/*
 * Two-item choice handler that writes the shared protocolVersion (item 0 sets 1, item 1 sets 0)
 * and then shows the activity's success dialog. Other indexes leave the value unchanged.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

import com.fennoto.common.market.service.ServerConfigHelper;

final class StartMenuChoiceListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartMenuChoiceListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			ServerConfigHelper.protocolVersion = 1;
			break;
		case 1:
			ServerConfigHelper.protocolVersion = 0;
			break;
		}
		this.activity.showSetSuccessDialog();
	}

}
