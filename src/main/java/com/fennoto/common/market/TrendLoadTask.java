/*
 * Waits in the background for the chart reply to the request TrendHandler sent, then posts an
 * empty message to the trend's dataHandler. If QueryTimeoutException is thrown, the exception's
 * result goes to onDataChanged, the shared model is cleared and the progress dialog closes.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class TrendLoadTask implements Runnable {

	private TrendHandler handler;

	TrendLoadTask(TrendHandler trendHandler) {
		handler = trendHandler;
	}

	@Override
	public final void run() {
		try {
			MarketUtils.waitForModel(handler.outer.trend.timerGraphics);
			handler.outer.trend.dataHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException ex) {
			handler.outer.trend.onDataChanged(ex.getResult());
			handler.outer.trend.dataService.model = null;
			if (handler.outer.trend.progressDialog != null)
				handler.outer.trend.progressDialog.dismiss();
		}
	}
}
