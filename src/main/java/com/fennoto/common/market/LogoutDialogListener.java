/*
 * Dialog button listener for the home screen's exit confirmation.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * Confirms the exit dialog of the home screen: ends every screen and the process.
 */
final class LogoutDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The activity argument is discarded; no reference is kept.
	 */
	LogoutDialogListener(MainActivity mainActivity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.exitApp();
	}
}
