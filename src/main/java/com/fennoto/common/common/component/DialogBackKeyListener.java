/*
 * Back-key listener that dismisses the ProgressDialog it was built with. It returns false, so the
 * dialog still gets its own key handling afterwards.
 */
package com.fennoto.common.common.component;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	private final ProgressDialog dialog;
	
	DialogBackKeyListener(ProgressHelper progressHelper, final ProgressDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.dismiss();
		}
		return false;
	}
}
