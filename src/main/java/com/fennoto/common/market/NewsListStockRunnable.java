/*
 * Calls MarketUtils.waitForModel on the list activity's newsDetail and then sends message 0 to its
 * handler. On QueryTimeoutException it reports newsDetail, clears the shared model and dismisses
 * the dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class NewsListStockRunnable implements Runnable {
	private NewsListActivity activity;
	
	NewsListStockRunnable(NewsListActivity newslistactivity) {
		activity = newslistactivity;
	}

	@Override
	public final void run() {
			try {
				MarketUtils.waitForModel(activity.newsDetail);
				activity.handler.sendEmptyMessage(0);
			} catch (QueryTimeoutException localQueryTimeoutException) {
				// newsDetail is passed here, not the exception's result, unlike the stock-news
				// page runnables.
				activity.onDataChanged(activity.newsDetail);
				activity.dataService.model = null;
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					return;
				}
			}
	}
}
