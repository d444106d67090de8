/*
 * Handles InquiryActivity's bottom menu. The choice, rank and index items bring those lists
 * forward with REORDER_TO_FRONT, the inquiry item runs search() on this screen, and back calls
 * goBack(false). Ids are matched against resource ids of string names in resources9, checked in
 * order, and an id with no match does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

final class InquiryMenuListener implements OnMenuItemSelectedListener {

    private InquiryActivity inquiryActivity;

    InquiryMenuListener(InquiryActivity inquiryActivity) {
        this.inquiryActivity = inquiryActivity;

    }

    @Override
    public final void onMenuItemSelected(int itemId) {
        // The Intent is built for every selection, but only the first three branches use it.
        Intent intent = new Intent();
        if (itemId == getResourceId(inquiryActivity.resources9,
                "bottom_choice", "string")) {
            intent.setClass(inquiryActivity, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            inquiryActivity.startActivity(intent);
        } else if (itemId == getResourceId(inquiryActivity.resources9,
                "bottom_rank", "string")) {
            intent.setClass(inquiryActivity, RankList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            inquiryActivity.startActivity(intent);
        } else if (itemId == getResourceId(inquiryActivity.resources9,
                "bottom_index", "string")) {
            intent.setClass(inquiryActivity, IndexList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            inquiryActivity.startActivity(intent);
        } else if (itemId == getResourceId(inquiryActivity.resources9,
                "bottom_inquiry", "string")) {
            // Unlike the help menu, which opens a fixed detail view, the inquiry item here starts
            // a search in place.
            inquiryActivity.search();
        } else if (itemId == getResourceId(inquiryActivity.resources9,
                "bottom_back", "string")) {
            inquiryActivity.goBack(false);
        }
    }

}
