/*
 * Handles HistoryList's bottom menu. The rank and choice items open those lists with
 * REORDER_TO_FRONT, price opens the price detail, refresh reloads the list and back calls
 * goBack(false). The more item shows HistoryList.menuDialog. Ids are matched against resource ids
 * looked up by string name in historyList.resources, checked in order, and an id with no match
 * does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

final class HistoryMenuListener implements OnMenuItemSelectedListener {

    private HistoryList historyList;

    HistoryMenuListener(HistoryList historyList) {
        this.historyList = historyList;

    }

    @Override
    public final void onMenuItemSelected(int itemId) {
        if (itemId == getResourceId(historyList.resources,
                "bottom_rank", "string")) {
            Intent intent = new Intent();
            intent.setClass(historyList, RankList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            historyList.startActivity(intent);
        } else if (itemId == getResourceId(historyList.resources,
                "bottom_choice", "string")) {
            Intent intent = new Intent();
            intent.setClass(historyList, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            historyList.startActivity(intent);
        } else if (itemId == getResourceId(historyList.resources,
                "bottom_price", "string")) {
            // The price detail is opened by HistoryList itself rather than through an Intent built
            // here.
            historyList.openPriceDetail(false);
        } else if (itemId == getResourceId(historyList.resources,
                "bottom_refresh", "string")) {
            historyList.refresh();
        } else if (itemId == getResourceId(historyList.resources,
                "bottom_back", "string")) {
            historyList.goBack(false);
        } else if (itemId == getResourceId(historyList.resources,
                "bottom_more", "string")) {
            // The isShowing check keeps a second tap on more from calling show() on a dialog that
            // is already on screen.
            if (!historyList.menuDialog.isShowing()) {
                historyList.menuDialog.show();
            }
        }
    }
}
