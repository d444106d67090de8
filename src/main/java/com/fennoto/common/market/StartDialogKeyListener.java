/*
 * Dialog key listener that maps the back key (code 4) to StartActivity's exit dialog and reports
 * it handled. Other keys return false and are left to the dialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StartDialogKeyListener implements
		android.content.DialogInterface.OnKeyListener {

	private StartActivity activity;

	StartDialogKeyListener(StartActivity activity) {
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
