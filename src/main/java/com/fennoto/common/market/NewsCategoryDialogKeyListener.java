/*
 * Dismisses the category screen's progress dialog when the back key (key code 4) reaches it.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NewsCategoryDialogKeyListener implements DialogInterface.OnKeyListener {
	private NewsCategoryActivity activity;
	
	NewsCategoryDialogKeyListener(NewsCategoryActivity paramNewsCategoryActivity) {
		this.activity = paramNewsCategoryActivity;
	}
	
	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == 4) {
			this.activity.progressDialog.dismiss();
		}
		// Returning false reports the key as not handled, so the dialog's own key handling still
		// runs.
		return false;
	}
}
