/*
 * Dialog key listener that closes the section progress dialog on the back key (code 4). It returns
 * false for every key, so the event still reaches the dialog's own handling.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StockSectionKeyListener implements
		android.content.DialogInterface.OnKeyListener {

	private StockSectionActivity activity;

	StockSectionKeyListener(StockSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == 4) {
			this.activity.progressDialog.dismiss();
			return false;
		} else {
			return false;
		}
	}

}
