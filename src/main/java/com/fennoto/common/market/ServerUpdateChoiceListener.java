/*
 * Dialog list listener on the login screen that starts a server-list refresh for the chosen
 * market.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Refresh-servers choice: item 0 updates the quote servers, item 1 the trade servers.
 */
final class ServerUpdateChoiceListener implements
		DialogInterface.OnClickListener {
	private LoginActivity activity;

	ServerUpdateChoiceListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// Any position other than 0 or 1 does nothing.
		switch (which) {
		case 0:
			LoginActivity.refreshMarketServers(activity);
			break;
		case 1:
			// The trade update gets the configured tradePrefix.
			LoginActivity.updateTradeServers(activity, ServerConfigHelper.tradePrefix);
			break;
		}
	}
}
