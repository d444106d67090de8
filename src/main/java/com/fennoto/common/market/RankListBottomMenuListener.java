/*
 * Routes RankList bottom-menu selections by comparing the selected id with string resource ids
 * looked up through ServerConfigHelper.getResourceId in a fixed order. Choice and index open their
 * lists through intents; price, refresh and back call back into RankList; more shows its menu
 * dialog. An id matching none of the six does nothing. Because every branch looks its id up again,
 * the first matching name in this order wins.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 排行底部菜单点击监听器
 */
final class RankListBottomMenuListener implements OnMenuItemSelectedListener {
    private RankList rankList;

    RankListBottomMenuListener(RankList rankList) {
        this.rankList = rankList;
    }

    public final void onMenuItemSelected(int menuId) {
        if (menuId == ServerConfigHelper.getResourceId(rankList.resources, "bottom_choice", "string")) {
            Intent intent = new Intent();
            intent.setClass(rankList, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            rankList.startActivity(intent);
        } else if (menuId == ServerConfigHelper.getResourceId(rankList
                .resources, "bottom_index", "string")) {
            Intent intent = new Intent();
            intent.setClass(rankList, IndexList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            rankList.startActivity(intent);
        } else if (menuId == ServerConfigHelper.getResourceId(rankList
                .resources, "bottom_price", "string")) {
            // false is passed through as given to openPriceDetail; the same holds for goBack
            // below.
            rankList.openPriceDetail(false);
        } else if (menuId == ServerConfigHelper.getResourceId(rankList.resources, "bottom_refresh",
                        "string")) {
            rankList.refresh();
        } else if (menuId == ServerConfigHelper.getResourceId(rankList
                .resources, "bottom_back", "string")) {
            rankList.goBack(false);
        } else if (menuId == ServerConfigHelper.getResourceId(rankList.resources, "bottom_more",
                        "string")) {
            // Checking isShowing keeps a repeated tap from calling show on a dialog that is
            // already visible.
            if (!rankList.menuDialog.isShowing()) {
                rankList.menuDialog.show();
            }
        }
    }
}
