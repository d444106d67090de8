/*
 * Handles IndexList's bottom menu with the same six actions as the history menu. Rank and choice
 * lists come forward with REORDER_TO_FRONT, price opens the price detail, refresh reloads the list
 * and back calls goBack(false). More shows IndexList.menuDialog if it is not already showing. Each
 * id is matched against the resource id of a string name in indexList.resources, checked in order,
 * and an id with no match does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

final class IndexMenuListener implements OnMenuItemSelectedListener {

    private IndexList indexList;

    IndexMenuListener(IndexList indexList) {
        this.indexList = indexList;

    }

    @Override
    public final void onMenuItemSelected(int itemId) {
        if (itemId == getResourceId(indexList.resources,
                "bottom_rank", "string")) {
            Intent intent = new Intent();
            intent.setClass(indexList, RankList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            indexList.startActivity(intent);
        } else if (itemId == getResourceId(indexList.resources,
                "bottom_choice", "string")) {
            Intent intent = new Intent();
            intent.setClass(indexList, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            indexList.startActivity(intent);
        } else if (itemId == getResourceId(indexList.resources,
                "bottom_price", "string")) {
            indexList.openPriceDetail(false);
        } else if (itemId == getResourceId(indexList.resources,
                "bottom_refresh", "string")) {
            indexList.refresh();
        } else if (itemId == getResourceId(indexList.resources,
                "bottom_back", "string")) {
            indexList.goBack(false);
        } else if (itemId == getResourceId(indexList.resources,
                "bottom_more", "string")) {
            // The isShowing guard keeps a second tap from showing a dialog that is already open.
            if (!indexList.menuDialog.isShowing()) {
                indexList.menuDialog.show();
            }
        }
    }
}
