/*
 * Background task for the detail inquiry's code search. Once MarketUtils.waitForModel returns for
 * the stock query, it posts message 0 to the inquiry's handler. On QueryTimeoutException it passes
 * the exception's result to retryNetworkRequest, clears the shared service model and closes the
 * progress dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * 明细代码监听
 */
final class DetailCodeRunnable implements Runnable {
    private final BaseActivity activity;
	private DetailInquiry inquiry;

    DetailCodeRunnable(DetailInquiry inquiry, BaseActivity activity) {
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
