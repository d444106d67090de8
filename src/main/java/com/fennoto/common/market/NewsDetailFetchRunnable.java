/*
 * Calls MarketUtils.waitForModel on the activity's newsDetail. If it returns, empty message 0 goes
 * to the activity's handler. If it throws QueryTimeoutException, the exception's result goes to
 * onDataChanged, the shared model is cleared and the dialog is dismissed.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

 final class NewsDetailFetchRunnable implements Runnable {
	private NewsDetailActivity activity;
	
	NewsDetailFetchRunnable(NewsDetailActivity newsdetailactivity) {
		activity = newsdetailactivity;
	}

	@Override
	public final void run() {
		try {
			MarketUtils.waitForModel(activity.newsDetail);
			activity.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException localQueryTimeoutException) {
			// The shared model is cleared after onDataChanged, which frees the slot for the next
			// request.
			activity.onDataChanged(localQueryTimeoutException.getResult());
			activity.dataService.model = null;
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
		}
	}
}
