/*
 * Handles order-screen events on the handler's thread. Code 0 starts OrderListLoader on a new
 * background thread, 1 closes the loading dialog if there is one, and 2 shows message.obj as a
 * String through TradeMessages. Other codes are ignored.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;

final class DownOrderHandler extends Handler {
	DownOrderActivity activity;

	DownOrderHandler(DownOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			Thread thread = new Thread(new OrderListLoader(
					DownOrderHandler.this));

			thread.start();
			break;
		case 1:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			break;
		case 2:
			String str2 = (String) message.obj;
			TradeMessages.showMessage(activity, str2);
			break;
		}
	}
}
