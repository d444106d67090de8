/*
 * Waits on a worker thread for the trend's stockPrice request. On success it signals dataHandler.
 * On timeout it passes the partial result to onDataChanged, clears the data service model and
 * dismisses the progress dialog if present.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class TrendInfoLoader implements Runnable {
    private DetailTrend trend;

    TrendInfoLoader(DetailTrend trend) {
        this.trend = trend;
    }

    @Override
    public final void run() {
        try {
            MarketUtils.waitForModel(trend.stockPrice);
            this.trend.dataHandler.sendEmptyMessage(0);
        } catch (QueryTimeoutException e) {
            this.trend.onDataChanged(e.getResult());
            this.trend.dataService5.model = null;
            if (this.trend.progressDialog != null)
                this.trend.progressDialog.dismiss();
        }
    }
}
