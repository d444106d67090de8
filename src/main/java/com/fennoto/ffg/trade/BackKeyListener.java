/*
 * Dismisses the order screen's progress dialog when the back key reaches a dialog.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	private DownOrderActivity activity;
	
	BackKeyListener(DownOrderActivity downOrderActivity) {
		this.activity = downOrderActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.progressDialog.dismiss();
		}
		// False leaves the key unconsumed, so the dialog's own back handling still runs.
		return false;
	}
}
