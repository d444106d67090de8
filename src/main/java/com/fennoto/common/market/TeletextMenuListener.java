/*
 * Handler for the teletext screen's option menu. It compares the selected id against string
 * resource ids resolved by name and dispatches to trading, chart, watch-list, news, sector, quote
 * and system pages for the current stock. The stock code is read from activity.stockPrice.title
 * when the item is clicked, so a stock change on the activity shows up in the next selection. The
 * activity field is package-visible so that SystemLabelDialogListener, which is created here for
 * the system menu, can reach the screen through this listener.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.model.PriceDetail2;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 分时图页面菜单点击回调.
 * <p>Title: TeletextMenuListener.java</p>
 * <p>Description: 分时图的各个菜单的点击监听器</p>
 *
 */
final class TeletextMenuListener implements OnMenuItemSelectedListener {
    final TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity主窗口
     */
    TeletextMenuListener(TeletextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int menuId) {
        // 买入
        if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "menu_buy",
                "string")) {
            // When marketCode equals "CTS" and isLocked is set, buying shows the lock screen
            // instead. For any other market code, the lock flag is not checked here.
            if ("CTS".equals(ServerConfigHelper.marketCode)
                    && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
            } else {
                try {
                    new ActivityLauncher();
                    // The trading page class comes from the configured buyClassName and is loaded
                    // by reflection. The launch passes the code and a side letter, "B" here and
                    // "S" for selling. A name that does not resolve to a class is printed, and
                    // nothing opens.
                    ActivityLauncher.launch(this.activity,
                            Class.forName(ServerConfigHelper.buyClassName),
                            this.activity.stockPrice.title, "B");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        // 卖出
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "menu_sell", "string")) {
            if ("CTS".equals(ServerConfigHelper.marketCode)
                    && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
            } else {
                try {
                    new ActivityLauncher();
                    ActivityLauncher.launch(this.activity,
                            Class.forName(ServerConfigHelper.saleClassName),
                            this.activity.stockPrice.title, "S");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        // K线图
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "menu_kline",
                "string")) {
            TeletextActivity.reloadKLine(this.activity, false);
        // 添加到自选
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "menu_add",
                "string")) {
            this.activity.addToChoices();
        // 个股资讯
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "stock_news",
                "string")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, NewsMinesActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("title", this.activity.title);
            mBundle.putString("code", this.activity.stockPrice.title);
            intent.putExtras(mBundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        // 系统菜单
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "system_label", "string")) {
            // The menu items come from the systemlist array resource, and
            // SystemLabelDialogListener maps each clicked index to a page, so that array's order
            // must stay in step with its cases.
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setItems(
                    ServerConfigHelper.getResourceId(this.activity.resources,
                            "systemlist", "array"),
                    new SystemLabelDialogListener(this)).show();
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            // A near-zero dimAmount combined with FLAG_DIM_BEHIND keeps the dim flag set while
            // leaving the screen behind the dialog almost undimmed.
            wl.dimAmount = 0.001f;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 个股版块
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "menu_stock", "string")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, StockSectionActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("code", this.activity.stockPrice.title);

            // The name extra is the payload's name only when the payload is a PriceDetail2. Any
            // other payload, including null, gives an empty string.
            String name = this.activity.stockPrice.payload instanceof PriceDetail2 ?
                ((PriceDetail2) this.activity.stockPrice.payload).name : "";
            mBundle.putString("name", name);
            mBundle.putInt("accuracy", this.activity.decimalPlaces);
            intent.putExtras(mBundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        // 返回
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_back",
                "string")) {
            this.activity.goBack(false);
        // qq报价
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "menu_qq_price",
                "string")) {
            // The quote page receives the same price, chart series and id extras, under the same
            // keys, as the price-detail page opened from the bottom bar.
            Intent intent = new Intent();
            intent.setClass(this.activity, QQPriceWebView.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("stockprice", this.activity.stockPrice);
            mBundle.putSerializable("timergraphics", this.activity.chartSeries);
            mBundle.putStringArray("ids", this.activity.ids);
            intent.putExtras(mBundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        }
    }
}
