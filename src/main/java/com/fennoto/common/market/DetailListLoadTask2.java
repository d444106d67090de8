/*
 * Waits on a worker thread for the detail list's trade request to finish. On success it signals
 * the list's handler. On timeout it passes the partial result to onDataChanged and clears the data
 * service model, which lets the polling loop start the next request.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class DetailListLoadTask2 implements Runnable {
    private DetailListView owner;

    DetailListLoadTask2(DetailListView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            MarketUtils.waitForModel(this.owner.detailList.trade);
            this.owner.detailList.handler.sendEmptyMessage(0);
        } catch (QueryTimeoutException e) {
            this.owner.detailList.onDataChanged(e.getResult());
            this.owner.detailList.dataService.model = null;
        }
    }
}
