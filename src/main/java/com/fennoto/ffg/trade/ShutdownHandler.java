/*
 * Shows the "Shutdown50542" message on the base trade screen for any message it receives, ignoring
 * the message contents.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;

final class ShutdownHandler extends Handler {
	private TradeBaseActivity activity;
	
	ShutdownHandler(TradeBaseActivity tradeBaseActivity) {
		this.activity = tradeBaseActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TradeMessages.showMessage(activity, "Shutdown50542");
	}
}
