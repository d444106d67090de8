/*
 * Runs the same wait on activity.stockNewsResult, ending in an empty message 0 to
 * activity.handler. On QueryTimeoutException the result goes to onDataChanged, dataService.model
 * becomes null, and a non-null progress dialog is dismissed.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class NewsListRefreshTask implements Runnable{
	private NewsMinesActivity activity;
	
	NewsListRefreshTask(NewsMinesActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(activity.stockNewsResult);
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
