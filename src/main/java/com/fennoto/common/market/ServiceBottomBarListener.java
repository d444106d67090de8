/*
 * Routes bottom bar selections on ServiceActivity by comparing the item id with string resource
 * ids looked up by name in the static ServiceActivity.resources21; the first match opens a list
 * screen, opens DetailTrend for the fixed code EHSI, or goes back.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ServiceBottomBarListener implements OnMenuItemSelectedListener {
    private ServiceActivity activity;

    ServiceBottomBarListener(ServiceActivity paramServiceActivity) {
        this.activity = paramServiceActivity;
    }

    @Override
    public final void onMenuItemSelected(int paramInt) {
        Intent localIntent = new Intent();
        if (paramInt == ServerConfigHelper.getResourceId(ServiceActivity.resources21, "bottom_choice", "string")) {
            localIntent.setClass(this.activity, ChoiceList.class);
            // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance of the list
            // is brought forward.
            localIntent.addFlags(131072);
            this.activity.startActivity(localIntent);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(ServiceActivity.resources21, "bottom_rank", "string")) {
            localIntent.setClass(this.activity, RankList.class);
            localIntent.addFlags(131072);
            this.activity.startActivity(localIntent);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(ServiceActivity.resources21, "bottom_index", "string")) {
            localIntent.setClass(this.activity, IndexList.class);
            localIntent.addFlags(131072);
            this.activity.startActivity(localIntent);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(ServiceActivity.resources21, "bottom_inquiry", "string")) {
            new StockDetailLauncher().openStockDetail(this.activity, "EHSI", null, DetailTrend.class, false);
            return;
        }
        // There is no more item here, so an id that matches none of the names does nothing.
        if (paramInt == ServerConfigHelper.getResourceId(ServiceActivity.resources21, "bottom_back", "string"))
            this.activity.goBack(false);
    }
}
