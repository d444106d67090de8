/*
 * Keeps navigation inside the section web view. PDF-looking URLs go to the section handler as
 * message 0 for download, and all other URLs are recorded in activity.url and loaded in the same
 * view.
 */
package com.fennoto.common.market;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StockSectionWebViewClient extends WebViewClient {

	private StockSectionActivity activity;

	StockSectionWebViewClient(StockSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("Read_PDF.aspx") || url.contains(".PDF")
				|| url.contains(".pdf")) {
			Message message = new Message();
			message.obj = url;
			message.what = 0;
			this.activity.sectionHandler
					.sendMessage(message);
		} else {
			activity.url = null;
			activity.url = url;
			activity.webView.loadUrl(url);
		}
		// Returning true in both branches means the WebView never loads the URL on its own.
		return true;
	}

}
