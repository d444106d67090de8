/*
 * Background task for the K-line inquiry's second stage. It waits on klineQuery, reached through
 * the handler's inquiry, then posts message 0 to inquiry.handler, which now sees klineQuery set.
 * On QueryTimeoutException it hands the result to retryNetworkRequest, clears the shared model and
 * closes the dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * K线监听
 */
final class KLineRunnable implements Runnable {
    private final BaseActivity activity;
	private KLineInquiryHandler handler;

    KLineRunnable(KLineInquiryHandler handler, BaseActivity activity) {
		this.handler = handler;
        this.activity = activity;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(handler.inquiry.klineQuery);
			handler.inquiry.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			MarketUtils.retryNetworkRequest(activity, e.getResult());
			handler.inquiry.dataService.model = null;
			if( handler.inquiry.progressDialog != null ) {
				handler.inquiry.progressDialog.dismiss();
			}
		}
	}
}
