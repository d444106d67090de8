/*
 * Dismisses the detail activity's progress dialog once the WebView reports 100 percent load
 * progress. Lower values and a null dialog are ignored.
 */
package com.fennoto.common.market;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NewsDetailWebChromeClient extends WebChromeClient {
    private NewsDetailActivity activity;
    
    NewsDetailWebChromeClient(NewsDetailActivity newsdetailactivity) {
    	activity = newsdetailactivity;
    }

    @Override
    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        if ((paramInt == 100) && (activity.progressDialog != null)) {
        	activity.progressDialog.dismiss();
        }
    }

}
