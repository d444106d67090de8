/*
 * Three-button handler for the start screen. Button 0 sets saveUserInfo, calls
 * MarketUtils.ensureDefaultUserChoice and moves to the language dialog. Button 1 clears
 * saveUserInfo and either loads default data or shows the area dialog. Button 2 opens the exit
 * dialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;

final class StartPermissionClickListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartPermissionClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			this.activity.saveUserInfo = true;
			MarketUtils.ensureDefaultUserChoice(this.activity);
			this.activity.showLanguageDialog();
			dialog.dismiss();
			break;
		case 1:
			this.activity.saveUserInfo = false;
			// Market code FFG, in any letter case, skips the area choice and goes straight to
			// default data.
			if ("FFG".equalsIgnoreCase(ServerConfigHelper.marketCode)) {
				this.activity.initDefaultData();
			} else {
				this.activity.showSelectAreaDialog(true);
			}
			dialog.dismiss();
			break;
		case 2:
			// Unlike the other two cases, the dialog is left open here.
			StartActivity.showExitDialog(activity, true);
			break;
		}
	}

}
