/*
 * Handles ADRWebView's bottom toolbar. Refresh reloads the page through a javascript: URL,
 * previous and next move through the WebView history, and back calls goBack(false) on the
 * ADRWebView. After every selection, matched or not, it resets the previous and next icons to
 * match canGoBack and canGoForward and redraws the toolbar. The toolbar entries at positions 1 and
 * 2 must be MenuItem2 instances, or the casts fail.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

final class WebNavListener implements OnMenuItemSelectedListener {

    private ADRWebView webView;

    WebNavListener(ADRWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onMenuItemSelected(int itemId) {
        if (itemId == getResourceId(webView.resources2, "bottom_refresh",
                "string")) {
            // The reload runs as script inside the current page, so it reloads whatever location
            // the page is now showing.
            webView.webView.loadUrl("javascript:window.location.reload( true )"); // 刷新
        } else if (itemId == getResourceId(webView.resources2, "prev_page",
                "string")) {
            webView.webView.goBack(); // 上一页
        } else if (itemId == getResourceId(webView.resources2, "next_page",
                "string")) {
            webView.webView.goForward(); // 下一页
        } else if (itemId == getResourceId(webView.resources2, "bottom_back",
                "string")) {
            webView.goBack(false); // 返回
        }

        // Entry 1 is the previous button. It gets the "2" drawable when back history exists and
        // the "1" drawable when it does not.
        if (webView.webView.canGoBack()) {
            ((MenuItem2) webView.bottomToolBar.getmTabMembers()
                    .get(1))
                    .setImageRes(
                            getResourceId(webView.resources2,
                                    "menu_shangyi2", "drawable"));
        } else {
            ((MenuItem2) webView.bottomToolBar.getmTabMembers()
                    .get(1))
                    .setImageRes(
                            getResourceId(webView.resources2,
                                    "menu_shangyi1", "drawable"));
        }

        // Entry 2 is the next button and follows the same rule, based on forward history.
        if (webView.webView.canGoForward()) {
            ((MenuItem2) webView.bottomToolBar.getmTabMembers()
                    .get(2))
                    .setImageRes(
                            getResourceId(webView.resources2,
                                    "menu_xiayi2", "drawable"));
        } else {
            ((MenuItem2) webView.bottomToolBar.getmTabMembers()
                    .get(2))
                    .setImageRes(
                            getResourceId(webView.resources2,
                                    "menu_xiayi1", "drawable"));
        }
        // invalidate asks the toolbar to redraw with the icons just set.
        webView.bottomToolBar.invalidate();
    }
}
