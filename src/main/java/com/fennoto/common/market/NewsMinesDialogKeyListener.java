/*
 * Dismisses the stock-news screen's progress dialog when the back key (key code 4) is pressed.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NewsMinesDialogKeyListener implements DialogInterface.OnKeyListener {
	private NewsMinesActivity activity;
	
	NewsMinesDialogKeyListener(NewsMinesActivity newsmotionactivity) {
		activity = newsmotionactivity;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
		 if (paramInt == 4) {
			  activity.progressDialog.dismiss();
	     }
		 // Returning false lets the dialog still apply its own key handling.
		 return false;
	}
}
