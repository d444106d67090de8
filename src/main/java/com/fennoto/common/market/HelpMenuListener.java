/*
 * Maps a selection from HelpActivity's bottom menu to a screen, matching the item id against the
 * resource ids of string names in order. The choice, rank and index lists are brought forward with
 * REORDER_TO_FRONT. The inquiry item opens DetailTrend for the code "EHSI" through
 * StockDetailLauncher, and back calls goBack(false). An id with no match does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

/**
 * 帮助页面底部菜单项的选中监听者
 * 
 * 本类实例仅供{@link HelpActivity}使用
 * 
 */
final class HelpMenuListener implements OnMenuItemSelectedListener {

    private HelpActivity helpActivity;

    HelpMenuListener(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;

    }

    @Override
    public final void onMenuItemSelected(int itemId) {
        // One Intent is built for every selection, but only the first three branches use it.
        Intent intent = new Intent();
        if (itemId == getResourceId(helpActivity.resources8,
                "bottom_choice", "string")) {
            intent.setClass(helpActivity, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            helpActivity.startActivity(intent);
        } else if (itemId == getResourceId(helpActivity.resources8,
                "bottom_rank", "string")) {
            intent.setClass(helpActivity, RankList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            helpActivity.startActivity(intent);
        } else if (itemId == getResourceId(helpActivity.resources8,
                "bottom_index", "string")) {
            intent.setClass(helpActivity, IndexList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            helpActivity.startActivity(intent);
        } else if (itemId == getResourceId(helpActivity.resources8,
                "bottom_inquiry", "string")) {
            // In this menu the inquiry item opens a fixed code's detail view rather than a search
            // screen, using a new StockDetailLauncher each time.
            new StockDetailLauncher().openStockDetail(helpActivity,
                    "EHSI", null, DetailTrend.class, false);
        } else if (itemId == getResourceId(helpActivity.resources8,
                "bottom_back", "string")) {
            helpActivity.goBack(false);
        }

    }

}
