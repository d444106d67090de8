/*
 * Timer task that only sends an empty message to trendHandler, moving each tick from the timer
 * thread onto that handler's thread.
 */
package com.fennoto.common.market;

import java.util.TimerTask;

final class TrendRefreshTask extends TimerTask {
    private DetailTrend trend;

    TrendRefreshTask(DetailTrend trend) {
        super();
        this.trend = trend;
    }

    @Override
    public final void run() {
        this.trend.trendHandler.sendEmptyMessage(0);
    }
}
