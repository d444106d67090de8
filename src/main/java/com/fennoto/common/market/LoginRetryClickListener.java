package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * Dialog button that refreshes the market server list, whichever button index is pressed.
 */
final class LoginRetryClickListener implements
		DialogInterface.OnClickListener {
	private LoginActivity activity;

	LoginRetryClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(DialogInterface dialogInterface,
			int which) {
		LoginActivity.refreshMarketServers(activity);
	}
}
