/*
 * Menu listener for InquiryActivity that acts only on the item whose id equals the string resource
 * id of "prev_back". For that item it calls goBack(false); every other id is ignored.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

final class InquiryBackListener implements OnMenuItemSelectedListener {

    private InquiryActivity inquiryActivity;

    InquiryBackListener(InquiryActivity inquiryActivity) {
        this.inquiryActivity = inquiryActivity;
    }

    @Override
    public final void onMenuItemSelected(int itemId) {
        if (itemId == getResourceId(inquiryActivity.resources9,
                "prev_back", "string")) {
            inquiryActivity.goBack(false);
        }

    }
}
