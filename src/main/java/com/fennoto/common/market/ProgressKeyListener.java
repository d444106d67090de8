/*
 * Key listener for the login progress dialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back dismisses the login progress dialog; the key still goes on to default handling.
 */
final class ProgressKeyListener implements DialogInterface.OnKeyListener {

	private LoginActivity activity;

	ProgressKeyListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// onKey sees both the down and the up event of one press, so dismiss can run twice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.progressDialog.dismiss();
		}
		// Returning false leaves the event unconsumed for the dialog's own handling.
		return false;
	}
}
