/*
 * Background job that blocks until the web view's K-line request yields a model, then sends
 * message 0 to the view's handler. On QueryTimeoutException it reports the partial result, clears
 * the shared DataService model and closes the progress dialog if there is one.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class KLineLoader implements Runnable {
	private QQPriceWebView webView;

	KLineLoader(QQPriceWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void run() {
		try {
			// Waits for the K-line model, then wakes the handler to process it.
			MarketUtils.waitForModel(webView.kLineRequest);
			webView.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException error) {
			// On timeout the partial result goes to the error handler and the model is cleared.
			webView.onDataChanged(error.getResult());
			webView.dataService.model = null;
			if (webView.progressDialog != null) {
				webView.progressDialog.dismiss();
			}
		}
	}
}
