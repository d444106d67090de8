/*
 * Background job that waits for the activity's kLineData query, then sends message 0 to the
 * activity's pendingRequest handler. On a timeout, it instead reports the exception's result
 * through onDataChanged, clears the shared model and closes the loading dialog if it exists.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class DataLoadRunnable implements Runnable {
	private KLineActivity activity;

	DataLoadRunnable(KLineActivity kLineActivity) {
		activity = kLineActivity;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(activity.kLineData);
			activity.pendingRequest.sendEmptyMessage(0);
		} catch (QueryTimeoutException queryTimeoutException) {
			activity.onDataChanged(queryTimeoutException.getResult());
			activity.dataService.model = null;
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
		}
	}
}
