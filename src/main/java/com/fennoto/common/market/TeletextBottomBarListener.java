/*
 * Bottom-bar handler for the teletext screen that matches the selected id against string resource
 * ids resolved by name and acts on the current stock. It reads shared state from TeletextActivity
 * and passes it on to the pages or helpers it launches: chiefly stockPrice.title as the stock
 * code, ids as the browsing list, and decimalPlaces. Ids matching none of the seven names are
 * ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 分时图底下菜单的监听器.
 * <p>Title: TeletextBottomBarListener.java</p>
 * <p>Description: 分时图底部菜单的选择监听器</p>
 *
 */
final class TeletextBottomBarListener implements OnMenuItemSelectedListener {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     */
    TeletextBottomBarListener(TeletextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int menuId) {
        if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_choice",
                "string")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "bottom_trend", "string")) {
            // The trend view reopens for the current code and id list with the final flag true,
            // whereas the system bottom bar passes false together with its fixed code.
            new StockDetailLauncher().openStockDetail(this.activity,
                    this.activity.stockPrice.title,
                    this.activity.ids, DetailTrend.class, true);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "bottom_detail", "string")) {
            new TradeQueryDialog().queryTrade(this.activity,
                    this.activity.stockPrice.title, this.activity.title,
                    this.activity.decimalPlaces, this.activity.ids, true);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "teletext_price_style", "string")) {
            // The chart series is tagged with the current code before it is serialized, so
            // PriceDetail receives the series together with the matching price object and id list.
            this.activity.chartSeries.code = this.activity.stockPrice.title;
            Intent intent = new Intent();
            intent.setClass(this.activity, PriceDetail.class);
            Bundle mBundle = new Bundle();
            mBundle.putStringArray("ids", this.activity.ids);
            mBundle.putSerializable("stockprice", this.activity.stockPrice);
            mBundle.putSerializable("timergraphics", this.activity.chartSeries);
            intent.putExtras(mBundle);
            this.activity.startActivity(intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "bottom_refresh", "string")) {
            // Refresh reruns the activity's data load in place without leaving the screen.
            this.activity.reloadData();
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_back",
                "string")) {
            this.activity.goBack(false);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_more",
                "string")) {
            // More toggles the activity's menu dialog: pressing it while the dialog is showing
            // closes it.
            if (this.activity.menuDialog.isShowing()) {
                this.activity.menuDialog.dismiss();
            } else {
                this.activity.menuDialog.show();
            }
        }
    }
}
