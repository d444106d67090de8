/*
 * Waits off the UI thread for activity.stockNewsResult to complete, then sends empty message 0 to
 * activity.handler. A timeout instead feeds the exception's result to onDataChanged, empties
 * dataService.model and closes the progress dialog if one exists.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class NewsListFetchTask implements Runnable{
	private NewsMinesActivity activity;
	
	NewsListFetchTask(NewsMinesActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(activity.stockNewsResult);
			activity.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			activity.onDataChanged(e.getResult());
			activity.dataService.model = null;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
