/*
 * Maps a bottom bar selection on the trade phone screen to a destination by comparing the selected
 * id with string resource ids looked up by name on each call. Three items open list screens, the
 * inquiry item opens the trend detail for a fixed index code, and back calls goBack(false). An id
 * that matches none of them leaves the prepared intent unused.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class TradeTelBottomMenuListener implements OnMenuItemSelectedListener {
    private TradeTelActivity activity;

    TradeTelBottomMenuListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int featureId) {
        Intent intent = new Intent();
        intent.addFlags(131072);

        // The flag is added before any branch, so every list screen started here gets it.
        if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_choice", "string")) {
            // 自选
            intent.setClass(this.activity, ChoiceList.class);
            this.activity.startActivity(intent);

        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_rank", "string")) {
            // 排行
            intent.setClass(this.activity, RankList.class);
            this.activity.startActivity(intent);

        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_index", "string")) {
            // 指数
            intent.setClass(this.activity, IndexList.class);
            this.activity.startActivity(intent);

        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_inquiry", "string")) {
            // 股票走势 EHSI
            new StockDetailLauncher().openStockDetail(this.activity, "EHSI", null, DetailTrend.class, false);

        } else if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_back", "string")) {
            // 返回
            this.activity.goBack(false);
        }
    }
}
