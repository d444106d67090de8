/*
 * Background job that waits for the activity's stockMessage, then clears the shared model and
 * signals refreshHandler.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;

final class SecondaryLoadRunnable implements Runnable {
	private KLineActivity activity;
	
	SecondaryLoadRunnable(KLineActivity kLineActivity) {
		activity = kLineActivity;
	}
	
	public final void run() {
		try {
			MarketUtils.waitForModel(activity.stockMessage);
		} catch (Exception e) {
		} finally {
			// The finally block runs whether the wait succeeds or throws, so refreshHandler always
			// gets message 0.
			activity.dataService.model = null;
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}
}
