/*
 * Background job for KLineView that waits for the activity's kLineData result, then posts message
 * 0 to ioHandler. On a timeout, it passes the exception's result to onDataChanged and clears the
 * shared model.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class PostSearchRunnable implements Runnable {
	private KLineView owner;

	PostSearchRunnable(KLineView kLineView) {
		owner = kLineView;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(owner.activity.kLineData);
			owner.activity.ioHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException queryTimeoutException) {
			owner.activity.onDataChanged(queryTimeoutException.getResult());
			owner.activity.dataService.model = null;
			// The loading dialog is dismissed only when one has been created.
			if (owner.activity.loadingDialog != null) {
				owner.activity.loadingDialog.dismiss();
			}
		}
	}
}
