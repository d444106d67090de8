/*
 * Calls MarketUtils.waitForModel on newsRequest and then sends message 1, which
 * NewsListResultHandler reads as "append to the list". On timeout it reports newsRequest itself,
 * clears the shared model and dismisses the dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class NewsListAppendRunnable implements Runnable {
	private NewsListActivity activity;

	NewsListAppendRunnable(NewsListActivity newslistactivity) {
		activity = newslistactivity;
	}

	@Override
	public final void run() {
		
			try {
				MarketUtils.waitForModel(activity.newsRequest);
				activity.handler.sendEmptyMessage(1);
			} catch (QueryTimeoutException localQueryTimeoutException) {
				// The list's own request object is passed here, not the exception's result.
				activity.onDataChanged(activity.newsRequest);
				activity.dataService.model = null;
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
			}
	}
}
