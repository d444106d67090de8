/*
 * Handles OK on the auto-exit alert that ExitHandler builds. It sets the shared state flag and
 * code, calls closeAll2 on the connection of data service 0, and starts LoginActivity reordered to
 * the front.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {

	private ExitHandler owner;

	ExitConfirmListener(ExitHandler exithandler) {
		owner = exithandler;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		ServerConfigHelper.stateFlag = 3;
		DataService.getInstance(0).conn.closeAll2();
		ServerConfigHelper.stateCode = -1;
		Intent intent = new Intent(owner.activity, LoginActivity.class);
		intent.addFlags(0x20000);
		owner.activity.startActivity(intent);
		// Reset only after the login screen is started, undoing the true that
		// ExitHandler.handleMessage set when it showed the alert.
		ServerConfigHelper.exitAlertShown = false;
	}
}
