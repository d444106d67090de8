/*
 * Handles the OK click of the alert built by AlertDialogHandler, holding that handler rather than
 * an activity so the click reads whichever activity the shared handler points at when it fires.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.trade.service.TradeState;

final class AlertOkListener implements DialogInterface.OnClickListener {
	private AlertDialogHandler owner;
	
	AlertOkListener(AlertDialogHandler alertDialogHandler) {
		this.owner = alertDialogHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String errcode = null;
		if ("-8".equals(errcode) || "-202".equals(errcode) || "-69".equals(errcode)) {
			Intent intent = new Intent();
			intent.setClass(owner.activity, FundsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			owner.activity.startActivity(intent);
			owner.activity.finish();
			TradeState.userInfo = null;
		}
	}
}
