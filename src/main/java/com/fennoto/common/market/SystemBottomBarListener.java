/*
 * Bottom-bar handler for SystemActivity that compares the selected menu id with string resource
 * ids looked up by name and opens the matching page. The choice, rank and index lists start with
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought forward instead of a new one
 * being stacked. Inquiry opens the trend detail for the fixed code "EHSI", and back hands control
 * to goBack.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 当点击底部按键时的回调函数.
 * <p>Title: SystemBottomBarListener.java</p>
 * <p>Description: 底部按键的监听器,不同按键打开对应不同的页面</p>
 *
 */
final class SystemBottomBarListener implements OnMenuItemSelectedListener {
    private SystemActivity activity;

    /**
     * 默认的可表构造器
     * @param activity SystemActivity 主窗口
     */
    SystemBottomBarListener(SystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int menuId) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Each branch resolves its resource id by name again on every click. An id that matches
        // none of the five names does nothing.
        if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_choice",
            "string")) {
            intent.setClass(this.activity, ChoiceList.class);
            this.activity.startActivity(intent);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_rank",
            "string")) {
            intent.setClass(this.activity, RankList.class);
            this.activity.startActivity(intent);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
            "bottom_index", "string")) {
            intent.setClass(this.activity, IndexList.class);
            this.activity.startActivity(intent);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
            "bottom_inquiry", "string")) {
            new StockDetailLauncher().openStockDetail(this.activity, "EHSI",
                    null, DetailTrend.class, false);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_back",
            "string")) {
            this.activity.goBack(false);
        }
    }
}
