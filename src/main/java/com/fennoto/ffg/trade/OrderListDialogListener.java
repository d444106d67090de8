/*
 * Button handler that closes the progress dialog and the clicked dialog, then opens OrderList with
 * type extra 1, bringing an existing OrderList forward rather than creating another.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class OrderListDialogListener implements DialogInterface.OnClickListener {
	private OrderResultHandler handler;
	
	OrderListDialogListener(OrderResultHandler orderResultHandler) {
		this.handler = orderResultHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.progressDialog.dismiss();
		dialog.dismiss();
		
		Intent intent = new Intent();
		intent.setClass(handler.activity, OrderList.class);
		Bundle extras = new Bundle();
		extras.putInt("type", 1);
		intent.putExtras(extras);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		handler.activity.startActivity(intent);
	}
}
