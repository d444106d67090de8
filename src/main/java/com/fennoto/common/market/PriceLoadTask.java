/*
 * Waits in the background for activity.kLineRequest, then posts empty message 0 to searchHandler.
 * On a timeout the exception's result goes to onDataChanged, dataService.model is cleared, and a
 * non-null progress dialog is dismissed.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class PriceLoadTask implements Runnable{
	private PriceDetail activity;
	
	PriceLoadTask(PriceDetail activity){
		this.activity=activity;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(activity.kLineRequest);
			activity.searchHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			activity.onDataChanged(e.getResult());
			activity.dataService.model = null;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		}

	}

}
