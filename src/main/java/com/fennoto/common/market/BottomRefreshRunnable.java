/*
 * Background job started by the bottom toolbar's refresh. It blocks until kLineData has its
 * result, then posts message 0 to the activity's ioHandler so the result is handled on that
 * handler's thread.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class BottomRefreshRunnable implements Runnable {
	private BottomBarClickListener owner;

	BottomRefreshRunnable(BottomBarClickListener onMenuItemSelectedListener2) {
		owner = onMenuItemSelectedListener2;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(owner.activity.kLineData);
			owner.activity.ioHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException queryTimeoutException) {
			// On a timeout, the result carried by the exception goes to onDataChanged. The shared
			// model is then cleared, which lets the next refresh tap pass its null check, and the
			// loading dialog is closed if it exists.
			owner.activity.onDataChanged(queryTimeoutException.getResult());
			owner.activity.dataService.model = null;
			if (owner.activity.loadingDialog != null) {
				owner.activity.loadingDialog.dismiss();
			}
		}
	}
}
