/*
 * Dialog key listener for the start screen. The back key (code 4) is consumed and replaced by
 * StartActivity's exit dialog, while every other key returns false so default dialog handling goes
 * on.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StartDialogBackListener implements
		android.content.DialogInterface.OnKeyListener {

	private StartActivity activity;

	StartDialogBackListener(StartActivity paramStartActivity) {
		this.activity = paramStartActivity;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		if (paramInt == 4) {
			StartActivity.showExitDialog(activity);
			return true;
		} else {
			return false;
		}
	}

}
