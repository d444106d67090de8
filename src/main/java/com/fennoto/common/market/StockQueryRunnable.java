/*
 * Background task that waits for the reply to inquiryActivity.searchRequest through
 * MarketUtils.waitForModel. When the wait returns, it sends an empty message to searchHandler so
 * the reply is handled on that handler's thread.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * 查询股票的核心逻辑，后台任务
 * 
 * 本类实例仅供{@link InquiryActivity}使用
 * 
 */
final class StockQueryRunnable implements Runnable {
    private InquiryActivity inquiryActivity;

    StockQueryRunnable(InquiryActivity inquiryActivity) {
        this.inquiryActivity = inquiryActivity;
    }

    @Override
    public final void run() {
        try {
            MarketUtils.waitForModel(inquiryActivity.searchRequest);
            inquiryActivity.searchHandler.sendEmptyMessage(0);
        } catch (QueryTimeoutException e) {
            MarketUtils.retryNetworkRequest(inquiryActivity, e.getResult());
            inquiryActivity.dataService8.model = null;
        }
    }

}
