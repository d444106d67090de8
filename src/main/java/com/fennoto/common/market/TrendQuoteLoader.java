/*
 * Waits for the trend's stockPrice request off the main thread and signals dataHandler when it
 * completes. If the wait times out, the partial result goes to onDataChanged, the data service
 * model is cleared, and any progress dialog is dismissed.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class TrendQuoteLoader implements Runnable {
    private DetailTrend trend;

    TrendQuoteLoader(DetailTrend trend) {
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
