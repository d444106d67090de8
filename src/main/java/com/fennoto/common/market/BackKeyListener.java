/*
 * Dialog key listener that dismisses the PriceDetail progress dialog when Back is pressed.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	private PriceDetail priceDetail;
	
	BackKeyListener(PriceDetail priceDetail) {
		this.priceDetail = priceDetail;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			priceDetail.progressDialog.dismiss();
		}
		// Returning false leaves the key unconsumed, so the dialog's own Back handling still runs.
		return false;
	}
}
