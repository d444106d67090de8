/*
 * Handles the bottom bar on the version screen by matching the selected id against string resource
 * ids looked up by name. The choice, rank and index items open their list screens, inquiry opens
 * the trend detail for a fixed index code, and back calls goBack(false). An id that matches none
 * of them leaves the intent unused, and nothing happens.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class VersionBottomMenuListener implements OnMenuItemSelectedListener {
    private VersionActivity activity;

    VersionBottomMenuListener(VersionActivity versionActivity) {
        this.activity = versionActivity;
    }

    @Override
    public final void onMenuItemSelected(int featureId) {
        Intent intent = new Intent();
        intent.addFlags(131072);
        // The ids are resolved again on every selection, so the comparison follows whatever
        // ServerConfigHelper returns at that moment.
        if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_choice", "string")) {
            //自选
            intent.setClass(this.activity, ChoiceList.class);
            this.activity.startActivity(intent);
        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_rank", "string")) {
            //排行
            intent.setClass(this.activity, RankList.class);
            this.activity.startActivity(intent);
        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_index", "string")) {
            //指数
            intent.setClass(this.activity, IndexList.class);
            this.activity.startActivity(intent);
        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_inquiry", "string")) {
            //股票走势 EHSI
            new StockDetailLauncher().openStockDetail(this.activity, "EHSI", null, DetailTrend.class, false);
        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_back", "string")) {
            this.activity.goBack(false);
        }
    }
}
