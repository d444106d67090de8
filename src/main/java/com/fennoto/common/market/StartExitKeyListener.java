/*
 * Back key (code 4) on this dialog opens StartActivity's exit dialog and is consumed with true.
 * All other keys return false so the dialog processes them normally.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StartExitKeyListener implements
		android.content.DialogInterface.OnKeyListener {
	private StartActivity activity;

	StartExitKeyListener(StartActivity activity) {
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
