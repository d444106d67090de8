/*
 * Item callback for the quote web screen's more menu. Ids are compared with string resource ids
 * looked up by name, so an unmatched id does nothing. Buy and sell resolve the trade screen by
 * class name after the lock check. Add, detail, news and section pass stockPrice.title as the
 * code. The system item opens a list dialog whose listener gets this object.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * DIALOG点击事件
 */
final class WebMenuItemClickListener implements OnMenuItemSelectedListener {
    /**
     * Package-visible and final so that WebSystemMenuClickListener, built with this object, can
     * reach the web view.
     */
    final QQPriceWebView webView;

    WebMenuItemClickListener(QQPriceWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onMenuItemSelected(int resourceId) {
        if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "menu_buy", "string")) {
            // Trading is blocked under market code CTS while locked, showing the lock screen
            // instead.
            if ("CTS".equals(ServerConfigHelper.marketCode) && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
                return;
            }
            // 买入操作
            try {
                new ActivityLauncher();
                // The trade screen class is looked up by name from config; the last argument is B
                // for buy or S for sell.
                ActivityLauncher.launch(webView, Class.forName(ServerConfigHelper.buyClassName), webView.stockPrice
                        .title, "B");
            } catch (ClassNotFoundException e) {
                // An unknown class name only prints the error, and nothing opens.
                e.printStackTrace();
            }
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "menu_sell", "string")) {
            // Same lock check as for buy, so sell is blocked under the same condition.
            if ("CTS".equals(ServerConfigHelper.marketCode) && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
                return;
            }
            // 卖出操作
            try {
                new ActivityLauncher();
                ActivityLauncher.launch(webView, Class.forName(ServerConfigHelper.saleClassName), webView.stockPrice
                        .title, "S");
            } catch (ClassNotFoundException e) {
                // An unknown class name only prints the trace; no screen opens.
                e.printStackTrace();
            }
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "menu_add", "string")) {
            String stockCode = webView.stockPrice.title;
            // The current stock code goes straight to the user's choice list.
            MarketUtils.addUserChoice(webView, stockCode);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "menu_detail", "string")) {
            TradeQueryDialog query = new TradeQueryDialog();
            // The detail query receives the current code, title, K-line type and id list, with
            // last argument false.
            query.queryTrade(webView, webView.stockPrice.title, webView.displayTitle, webView.klineType, webView.ids, false);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "stock_news", "string")) {
            // 个股新闻
            Intent intent = new Intent();
            // News opens with the display title and code as extras, and REORDER_TO_FRONT reuses a
            // running instance.
            intent.setClass(webView, NewsMinesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", webView.displayTitle);
            bundle.putString("code", webView.stockPrice.title);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            webView.startActivity(intent);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "system_label", "string")) {
            AlertDialog systemDialog = new AlertDialog.Builder(webView)
            .setItems(ServerConfigHelper.getResourceId(webView.resources, "systemlist", "array"), new WebSystemMenuClickListener(this)).show();
            // The window attributes are changed after show and applied through setAttributes.
            WindowManager.LayoutParams llParams = systemDialog.getWindow().getAttributes();
            // Near-zero dim amount with the dim flag keeps the background almost fully visible.
            llParams.dimAmount = 0.001f;
            systemDialog.getWindow().setAttributes(llParams);
            systemDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "menu_stock", "string")) {
            Intent intent = new Intent();
            // The section screen gets code, name and K-line type as extras.
            intent.setClass(webView, StockSectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("code", webView.stockPrice.title);
            bundle.putString("name", webView.stockName);
            // The K-line type is passed under the key "accuracy".
            bundle.putInt("accuracy", webView.klineType);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            webView.startActivity(intent);
        }
    }
}
