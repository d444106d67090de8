/*
 * Keeps links inside the same WebView by loading each URL there and returning true.
 */
package com.fennoto.common.market;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PriceWebViewClient extends WebViewClient {
	PriceWebViewClient(QQPriceWebView webView) {}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
