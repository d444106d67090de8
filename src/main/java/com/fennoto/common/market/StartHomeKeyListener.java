/*
 * Dialog key listener that sends the back key (code 4) to StartActivity's exit dialog and consumes
 * it. Other key codes return false for the dialog to handle.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StartHomeKeyListener implements
		android.content.DialogInterface.OnKeyListener {

	private StartActivity activity;

	StartHomeKeyListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == 4) {
			StartActivity.showExitDialog(activity);
			return true;
		} else {
			return false;
		}
	}

}
