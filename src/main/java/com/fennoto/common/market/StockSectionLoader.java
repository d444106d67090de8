/*
 * Background thread that runs one stock-section query for a StockSectionActivity and reports the
 * outcome through the activity's renderHandler. It uses dataService.model, which the other loaders
 * also read, as a busy marker: the query starts only when model is null, and the finally block
 * resets it to null so a later query can run. The progress dialog is dismissed whether the query
 * ran, timed out or was skipped.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 查询个股版块的线程，开启查询之后handler等待数据返回之后进入StockSectionListener。
 * <p>Title: StockSectionLoader.java</p>
 * <p>Description: 股票版块相关信息查询线程</p>
 *
 */
final class StockSectionLoader extends Thread {
    private StockSectionActivity activity;

    /**
     * 默认的可表构造器
     * @param activity StockSectionActivity 个股版块主窗口
     */
    StockSectionLoader(StockSectionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 只有在没有进行中的查询时才发起新的查询
        if (this.activity.dataService.model == null) {
            ServerConfigHelper.flagT = false;
            this.activity.dataService.searchStockSection(this.activity.group);
            try {
                MarketUtils.waitForModel(this.activity.group);
                // After the wait, a group status of 1 sends message 0; any other status sends
                // message 1.
                if (this.activity.group.status == 1) {
                    this.activity.renderHandler.sendEmptyMessage(0);
                } else {
                    this.activity.renderHandler.sendEmptyMessage(1);
                }
            } catch (QueryTimeoutException e) {
                e.printStackTrace();
                // On timeout, the result carried by the exception goes to onDataChanged instead of
                // a render message.
                this.activity.onDataChanged(e.getResult());
            } finally {
                this.activity.dataService.model = null;
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
            }
        } else if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }
}
