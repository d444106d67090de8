/*
 * Button handler for continuing after a successful order: it closes the order screen's progress
 * dialog and then the clicked dialog.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private OrderResultHandler handler;
	
	DismissDialogListener(OrderResultHandler orderResultHandler) {
		this.handler = orderResultHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.progressDialog.dismiss();
		dialog.dismiss();
	}
}
