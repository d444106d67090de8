/*
 * Bottom-bar callback for the quote web screen. The chosen id is compared with string resource ids
 * looked up by name, in order, and the first match acts. Choices open the favourites list, request
 * the K-line chart, open price or trend detail through StockDetailLauncher, go back, or show the
 * more menu. The K-line branch shows the progress dialog, which KLineLoader closes when its
 * request times out.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.net.Uri;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class WebBottomBarClickListener implements OnMenuItemSelectedListener {
    private QQPriceWebView webView;

    WebBottomBarClickListener(QQPriceWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onMenuItemSelected(int resourceId) {
        Intent intent = new Intent();
        if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "bottom_choice", "string")) {
            //自选
            intent.setClass(webView, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            webView.startActivity(intent);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "menu_kline", "string")) {
            //跳转到k线界面
            webView.progressDialog.show();
            QQPriceWebView.requestKLine(webView);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "bottom_price", "string")) {
            // With both flags set, codes starting with E open a web page and others open the
            // detail screen.
            if (ServerConfigHelper.delayMode && ServerConfigHelper.showQqPrice) {
                String code = webView.timerGraphics.code;
                if ('E' != code.charAt(0)) {
                    // A code not starting with E opens PriceDetail with the ticker code and last
                    // argument false.
                    new StockDetailLauncher().openStockDetail(webView, code, webView.ids, PriceDetail.class, false);
                } else {
                    // Drops the leading E; an empty rest falls back to id 00001.
                    code = code.substring(1);
                    // For example, "E123" gives id 123, and "E" alone gives 00001.
                    String uri = "http://xw.qq.com/iphone/m/finance/single_stock.htm?id=" + ("".equals(code) ? "00001" : code);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The flag is added to the outer intent, not to the one that is started.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    i.setData(Uri.parse(uri));
                    webView.startActivity(i);
                }
            } else {
                // Without both flags the detail uses stockPrice.title instead of the ticker code,
                // with last argument true.
                new StockDetailLauncher().openStockDetail(webView, webView.stockPrice.title, webView.ids, PriceDetail.class, true);
            }
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "bottom_trend", "string")) {
            new StockDetailLauncher().openStockDetail(webView, webView.stockPrice.title, webView.ids, DetailTrend.class, true);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "bottom_back", "string")) {
            webView.goBack(false);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "bottom_more", "string") && !webView.menuDialog.isShowing()) {
            webView.menuDialog.show();
        }
    }
}
