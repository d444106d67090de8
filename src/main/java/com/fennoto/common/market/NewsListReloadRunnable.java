/*
 * Calls MarketUtils.waitForModel on newsRequest and then sends message 0, which
 * NewsListResultHandler reads as "replace the list". On timeout it reports newsRequest, clears the
 * shared model and dismisses the dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class NewsListReloadRunnable implements Runnable {
	private NewsListActivity activity;
	
	NewsListReloadRunnable(NewsListActivity newslistactivity) {
		activity = newslistactivity;
	}

	@Override
	public final void run() {
		try {
			MarketUtils.waitForModel(activity.newsRequest);
			// Message 0, unlike the 1 sent by the append runnable, makes the handler assign the
			// new result outright.
			activity.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException localQueryTimeoutException) {
			activity.onDataChanged(activity.newsRequest);
			activity.dataService.model = null;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
