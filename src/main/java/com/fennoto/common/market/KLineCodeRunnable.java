/*
 * Background task for the K-line inquiry's code search. Once MarketUtils.waitForModel returns for
 * the stock query, it posts message 0 to the inquiry's handler. On QueryTimeoutException it passes
 * the result to retryNetworkRequest, clears the shared model and closes the progress dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * K线代码监听
 */
final class KLineCodeRunnable implements Runnable {
    private final BaseActivity activity;
	private KLineInquiry inquiry;

    KLineCodeRunnable(KLineInquiry inquiry, BaseActivity activity) {
		this.inquiry = inquiry;
        this.activity = activity;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(inquiry.stockQuery);
			inquiry.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			MarketUtils.retryNetworkRequest(activity, e.getResult());
			inquiry.dataService.model = null;
			if( inquiry.progressDialog != null ) {
				inquiry.progressDialog.dismiss();
			}
		}
	}

}
