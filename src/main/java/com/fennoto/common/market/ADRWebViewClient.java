/*
 * Keeps an ADRWebView's bottom toolbar in step with its WebView's history, and keeps link clicks
 * inside that WebView. After each page finishes loading, the tabs at index 1 and 2 switch between
 * two drawable variants. Each variant is looked up by name through ServerConfigHelper, and the
 * choice depends on whether the WebView can go back or forward. The toolbar is then redrawn.
 */
package com.fennoto.common.market;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ADRWebViewClient extends WebViewClient {
    /**
     * Owning view. It supplies the WebView, the bottom toolbar and the resources used for the icon
     * lookups.
     */
    private ADRWebView view;

    // 构建函数
    ADRWebViewClient(ADRWebView view) {
        super();
        this.view = view;
    }

    // 当页面加载完成后,更改工具条图标资源
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The tab at index 1 follows canGoBack and the tab at index 2 follows canGoForward, so the
        // tab list must hold at least three MenuItem2 entries.
        if (this.view.webView.canGoBack())
            ((MenuItem2) this.view.bottomToolBar.getmTabMembers()
                    .get(1))
                    .setImageRes(
                            ServerConfigHelper.getResourceId(this.view.resources2, "menu_shangyi2",
                                    "drawable"));
        else
            ((MenuItem2) this.view.bottomToolBar.getmTabMembers()
                    .get(1))
                    .setImageRes(
                            ServerConfigHelper.getResourceId(this.view.resources2, "menu_shangyi1",
                                    "drawable"));

        if (this.view.webView.canGoForward())
            ((MenuItem2) this.view.bottomToolBar.getmTabMembers()
                    .get(2))
                    .setImageRes(
                            ServerConfigHelper.getResourceId(this.view.resources2, "menu_xiayi2",
                                    "drawable"));
        else
            ((MenuItem2) this.view.bottomToolBar.getmTabMembers()
                    .get(2))
                    .setImageRes(
                            ServerConfigHelper.getResourceId(this.view.resources2, "menu_xiayi1",
                                    "drawable"));
        // One redraw after both icons are set makes the new images appear together.
        this.view.bottomToolBar.invalidate();
    }

    // 设置当前页面可继续链接
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded into the same WebView and true is returned, so every followed link
        // stays in this view.
        view.loadUrl(url);
        return true;
    }
}
