/*
 * Handles messages for the base trade screen: code 4 calls notifyReady on the activity's listener,
 * other codes do nothing, and nothing runs while the listener is null.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;

final class RsaMessageHandler extends Handler {
	private TradeBaseActivity activity;
	
	RsaMessageHandler(TradeBaseActivity tradeBaseActivity) {
		this.activity = tradeBaseActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(activity.listener == null) return;
		switch (msg.what) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			activity.listener.notifyReady();
			break;
		case 5:
			break;
		}
	}
}
