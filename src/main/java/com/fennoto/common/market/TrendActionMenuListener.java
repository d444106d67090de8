/*
 * Dispatches top-menu selections on a DetailTrend screen by matching the selected id, in a fixed
 * order, against string resource ids looked up by name. Buy and sell load a trade activity whose
 * class name comes from ServerConfigHelper. Other items add the stock to the user's choices, query
 * trades, or switch to one of several fixed codes. Some open news, sector or price web screens,
 * passing the current stock's details in a Bundle. The system item opens an item dialog whose taps
 * go to SystemMenuClickListener.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;

final class TrendActionMenuListener implements OnMenuItemSelectedListener {
    /**
     * Package-visible so SystemMenuClickListener can reach the activity.
     */
    final DetailTrend trend;

    // 构建函数
    TrendActionMenuListener(DetailTrend trend) {
        super();
        this.trend = trend;
    }

    // 快速菜单下半部单击事件响应处理函数
    @Override
    public final void onMenuItemSelected(int featureId) {
        Intent intent = null;
        Bundle bundle = null;
        if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_buy", "string")) {
            // For market code CTS, a set isLocked shows the lock screen instead of the buy screen.
            // Every other market goes straight to the buy screen.
            if("CTS".equals(ServerConfigHelper.marketCode)  && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
            } else {
                try {
                    ActivityLauncher l = new ActivityLauncher();
                    // The buy class is loaded by name at run time. If it cannot be found, the
                    // exception is only printed and nothing opens. Buy passes "B" where sell
                    // passes "S".
                    l.launch(this.trend, Class.forName(ServerConfigHelper.buyClassName), this.trend.stockPrice.title, "B");
                } catch (ClassNotFoundException localClassNotFoundException) {
                    localClassNotFoundException.printStackTrace();
                }
            }
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_sell", "string")) {
            // Same lock check as buy, using saleClassName on the other branch.
            if("CTS".equals(ServerConfigHelper.marketCode) && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
            } else {
                try {
                    ActivityLauncher l = new ActivityLauncher();
                    l.launch(this.trend, Class.forName(ServerConfigHelper.saleClassName), this.trend.stockPrice.title, "S");
                } catch (ClassNotFoundException localClassNotFoundException) {
                    localClassNotFoundException.printStackTrace();
                }
            }
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_add", "string")) {
            String code = this.trend.stockPrice.title;
            MarketUtils.addUserChoice(this.trend, code);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_detail", "string")) {
            // The trade query gets the stock code, the title, the decimal places and ids, with the
            // last argument false.
            TradeQueryDialog l = new TradeQueryDialog();
            l.queryTrade(this.trend, this.trend.stockPrice.title, this.trend.titleText,
                    this.trend.decimalPlaces, this.trend.ids, false);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_ehsi", "string")) {
            // Each of these items reuses searchStock with a fixed code rather than opening a new
            // screen.
            DetailTrend.searchStock(this.trend, "EHSI");
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_ehscei", "string")) {
            DetailTrend.searchStock(this.trend, "EHSCEI");
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_ehscci", "string")) {
            DetailTrend.searchStock(this.trend, "EHSCCI");
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_b1a0001", "string")) {
            DetailTrend.searchStock(this.trend, "B1A0001");
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_a399001", "string")) {
            DetailTrend.searchStock(this.trend, "A399001");
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_a399300", "string")) {
            DetailTrend.searchStock(this.trend, "A399300");
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "stock_news", "string")) {
            intent = new Intent();
            intent.setClass(this.trend, NewsMinesActivity.class);
            // The news screen receives the title and code as extras.
            bundle = new Bundle();
            bundle.putString("title", this.trend.titleText);
            bundle.putString("code", this.trend.stockPrice.title);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.trend.startActivity(intent);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "system_label", "string")) {
            // Items come from the systemlist array, and their positions map to the cases in
            // SystemMenuClickListener.
            AlertDialog logoutDialog = new AlertDialog.Builder(this.trend).setItems(ServerConfigHelper.getResourceId(
                    this.trend.resources5, "systemlist", "array"), new SystemMenuClickListener(this)).show();
            Window dialogWin = logoutDialog.getWindow();
            WindowManager.LayoutParams params = dialogWin.getAttributes();
            // A dim amount of 0.001 with FLAG_DIM_BEHIND leaves the screen behind the dialog
            // almost undimmed.
            params.dimAmount = 0.001F;
            dialogWin.setAttributes(params);
            dialogWin.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_stock", "string")) {
            intent = new Intent();
            intent.setClass(this.trend, StockSectionActivity.class);
            bundle = new Bundle();
            bundle.putString("code", this.trend.stockPrice.title);
            bundle.putString("name", this.trend.stockName);
            bundle.putInt("accuracy", this.trend.decimalPlaces);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.trend.startActivity(intent);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_qq_price", "string")) {
            intent = new Intent();
            intent.setClass(this.trend, QQPriceWebView.class);
            bundle = new Bundle();
            // Price and timer objects travel as Serializable extras, so both types must stay
            // serializable.
            bundle.putSerializable("stockprice", this.trend.stockPrice);
            bundle.putSerializable("timergraphics", this.trend.timerGraphics);
            bundle.putStringArray("ids", this.trend.ids);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.trend.startActivity(intent);
        }
    }
}
