/*
 * Worker thread that blocks until the trend's stockPrice request completes, then sends an empty
 * message to dataHandler. A timeout instead feeds the partial result to onDataChanged, resets the
 * shared model and closes the progress dialog if one is set.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class TrendPriceLoader implements Runnable {
    private DetailTrend trend;

    TrendPriceLoader(DetailTrend trend) {
        this.trend = trend;
    }

    @Override
    public final void run() {
        try {
            MarketUtils.waitForModel(trend.stockPrice);
            trend.dataHandler.sendEmptyMessage(0);
        } catch (QueryTimeoutException e) {
            trend.onDataChanged(e.getResult());
            trend.dataService5.model = null;
            if (trend.progressDialog != null)
                trend.progressDialog.dismiss();
        }
    }
}
