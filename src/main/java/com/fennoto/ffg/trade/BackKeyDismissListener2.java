/*
 * Closes the pass screen's progress dialog whenever the back key reaches the dialog this listener
 * is attached to, without consuming the key.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener2 implements
		DialogInterface.OnKeyListener {
	private PassActivity activity;

	BackKeyDismissListener2(PassActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.progressDialog.dismiss();
		}
		// Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
		return false;
	}
}
