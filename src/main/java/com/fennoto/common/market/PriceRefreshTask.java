/*
 * Worker started by PriceMenuListener's refresh item. It waits for the trend's stockPrice request
 * and, on success, signals dataHandler. On timeout it hands the partial result to onDataChanged,
 * clears the model so another refresh may start, and dismisses the progress dialog if one exists.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class PriceRefreshTask implements Runnable {
    private PriceMenuListener owner;

    PriceRefreshTask(PriceMenuListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            MarketUtils.waitForModel(this.owner.trend.stockPrice);
            this.owner.trend.dataHandler.sendEmptyMessage(0);
        } catch (QueryTimeoutException e) {
            this.owner.trend.onDataChanged(e.getResult());
            this.owner.trend.dataService5.model = null;
            if (this.owner.trend.progressDialog != null)
                this.owner.trend.progressDialog.dismiss();
        }
    }
}
