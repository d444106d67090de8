/*
 * Background wait on the quote model stockPrice, followed by an empty message to dataHandler. If
 * QueryTimeoutException is thrown, the exception's result goes to onDataChanged, the shared model
 * is cleared and the progress dialog closes.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class TrendRefreshTask2 implements Runnable {

	private TrendView outer;

	TrendRefreshTask2(TrendView trendView) {
		outer = trendView;
	}

	@Override
	public final void run() {
		try {
			MarketUtils.waitForModel(outer.trend.stockPrice);
			outer.trend.dataHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException ex) {
			outer.trend.onDataChanged(ex.getResult());
			outer.trend.dataService.model = null;
			if (outer.trend.progressDialog != null)
				outer.trend.progressDialog.dismiss();
		}
	}
}
