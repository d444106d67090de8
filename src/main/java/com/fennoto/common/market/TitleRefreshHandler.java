/*
 * Main-thread handler that sets timeTextView to the activity's time text on each message, but only
 * once chartView exists.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

final class TitleRefreshHandler extends Handler {
	private KLineActivity activity;
	
	TitleRefreshHandler(KLineActivity kLineActivity) {
		super();
		activity = kLineActivity;
	}
	
	public final void handleMessage(Message message) {
		if (activity.chartView != null)
			activity.timeTextView.setText(activity.getTimeText());
	}
}
