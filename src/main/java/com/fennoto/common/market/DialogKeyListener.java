/*
 * Dismisses the DetailList progress dialog when the back key is pressed, and returns false so the
 * event is not consumed and normal key handling continues.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	private DetailList list;
	
	DialogKeyListener(DetailList list) {
		this.list = list;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			list.progressDialog.dismiss();
		}
		return false;
	}
}
