/*
 * Dialog key listener that turns the back key (key code 4) into StartActivity's exit dialog and
 * consumes it. Other keys return false so the dialog handles them itself.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StartBackKeyListener implements
		android.content.DialogInterface.OnKeyListener {

	private StartActivity activity;

	StartBackKeyListener(StartActivity activity) {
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
