/*
 * Routes bottom bar selections on SectionDetailActivity: the selected item id is compared in turn
 * against string resource ids looked up by name, and the first match opens a list screen, opens
 * DetailTrend for a fixed code, goes back, or shows the more menu.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class SectionBottomBarListener implements OnMenuItemSelectedListener {
    private SectionDetailActivity activity;

    SectionBottomBarListener(SectionDetailActivity paramSectionDetailActivity) {
        this.activity = paramSectionDetailActivity;
    }

    @Override
    public final void onMenuItemSelected(int paramInt) {
        Intent localIntent = new Intent();
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_choice", "string")) {
            localIntent.setClass(this.activity, ChoiceList.class);
            // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so a list already in the task is
            // brought forward rather than created again.
            localIntent.addFlags(131072);
            this.activity.startActivity(localIntent);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_rank", "string")) {
            localIntent.setClass(this.activity, RankList.class);
            localIntent.addFlags(131072);
            this.activity.startActivity(localIntent);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_index", "string")) {
            localIntent.setClass(this.activity, IndexList.class);
            localIntent.addFlags(131072);
            this.activity.startActivity(localIntent);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_inquiry", "string")) {
            // The inquiry item opens DetailTrend for the fixed code EHSI, not for this section's
            // code.
            new StockDetailLauncher().openStockDetail(this.activity, "EHSI", null, DetailTrend.class, false);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_back", "string")) {
            this.activity.goBack(false);
            return;
        }
        // More shows menuDialog only when it is not already up; an id that matches none of the
        // names does nothing.
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_more", "string"))
            if (!this.activity.menuDialog.isShowing())
                this.activity.menuDialog.show();
    }
}
