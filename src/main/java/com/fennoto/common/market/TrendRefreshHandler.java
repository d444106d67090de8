/*
 * Redraws the trend chart for any message it receives, such as those TrendRefreshTask sends.
 * postInvalidate queues the redraw rather than drawing at once.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

final class TrendRefreshHandler extends Handler {
    private DetailTrend trend;

    TrendRefreshHandler(DetailTrend trend) {
        super();
        this.trend = trend;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.trend.chartView.postInvalidate();
    }
}
