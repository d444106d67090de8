/*
 * Background Runnable that blocks in MarketUtils.waitForModel on activity.newsDetail and then
 * posts message 0 to activity.handler. On QueryTimeoutException it passes the exception's result
 * to onDataChanged, clears dataService.model and dismisses any progress dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class NewsDetailFetchTask implements Runnable{
	private NewsMinesActivity activity;
	
	NewsDetailFetchTask(NewsMinesActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(activity.newsDetail);
			activity.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException ex) {
			activity.onDataChanged(ex.getResult());
			activity.dataService.model = null;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		}
	}

}
