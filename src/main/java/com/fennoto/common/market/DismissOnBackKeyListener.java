/*
 * Key listener for the K-line loading dialog that dismisses it when Back is pressed.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissOnBackKeyListener implements
		DialogInterface.OnKeyListener {
	private KLineActivity activity;

	DismissOnBackKeyListener(KLineActivity kLineActivity) {
		activity = kLineActivity;
	}

	public final boolean onKey(DialogInterface dialogInterface,
			int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.loadingDialog.dismiss();
		}

		// Returning false leaves the key unconsumed, so the dialog's own key handling still runs.
		return false;
	}
}
