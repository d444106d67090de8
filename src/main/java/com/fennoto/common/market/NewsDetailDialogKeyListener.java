/*
 * Dismisses the detail screen's progress dialog when the back key (key code 4) is pressed while it
 * shows.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NewsDetailDialogKeyListener implements DialogInterface.OnKeyListener{
	private NewsDetailActivity activity;
	
	NewsDetailDialogKeyListener(NewsDetailActivity newsdetailactivity) {
	   activity = newsdetailactivity;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == 4) {
			activity.progressDialog.dismiss();
		}
		// Returning false leaves the key unconsumed, so default dialog handling still runs.
		return false;
	}
}
