/*
 * Waits on a worker thread for the trend's kLineRequest to complete, then signals kLineHandler. On
 * timeout it reports the partial result through onDataChanged, clears the shared model and
 * dismisses the progress dialog when one exists.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class TrendKlineLoader implements Runnable {
    private DetailTrend trend;

    TrendKlineLoader(DetailTrend trend) {
        this.trend = trend;
    }

    @Override
    public final void run() {
        try {
            MarketUtils.waitForModel(this.trend.kLineRequest);
            this.trend.kLineHandler.sendEmptyMessage(0);
        } catch (QueryTimeoutException e) {
            this.trend.onDataChanged(e.getResult());
            this.trend.dataService5.model = null;
            if (this.trend.progressDialog != null)
                this.trend.progressDialog.dismiss();
        }
    }
}
