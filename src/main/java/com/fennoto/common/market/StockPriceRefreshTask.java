/*
 * Waits in the background for stockPrice to hold data through MarketUtils.waitForModel, then sends
 * an empty message so messageHandler handles it on the main thread. On QueryTimeoutException no
 * message is sent. Instead, the timeout result goes to onDataChanged, the shared model is cleared,
 * and the progress dialog is dismissed if it exists.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * 刷新价格表异步任务
 */
final class StockPriceRefreshTask implements Runnable {
    private PriceDetailView holder;

    StockPriceRefreshTask(PriceDetailView holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            //等待请求到的价格信息
            MarketUtils.waitForModel(holder.priceDetail.stockPrice);
            //发送消息到主程序
            holder.priceDetail.messageHandler.sendEmptyMessage(0);
        } catch (QueryTimeoutException error) {
            holder.priceDetail.onDataChanged(error.getResult());
            holder.priceDetail.dataService.model = null;
            if (holder.priceDetail.progressDialog != null) {
                holder.priceDetail.progressDialog.dismiss();
            }
        }
    }
}
