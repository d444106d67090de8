/*
 * Dialog click handler that, for any button, sends the start activity back into its login flow
 * through enterLogin.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class StartRetryClickListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartRetryClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.enterLogin();
	}

}
