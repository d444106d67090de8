/*
 * Menu listener for HelpActivity with a single action. When the selected id equals the string
 * resource id of "inquiry_text", it brings InquiryActivity to the front, or starts it if none
 * exists. Any other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

final class HelpInquiryListener implements OnMenuItemSelectedListener {

    private HelpActivity helpActivity;

    HelpInquiryListener(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public final void onMenuItemSelected(int itemId) {
        // Item ids are compared with resource ids of string names, so the menu items must use
        // those ids as their own.
        if (itemId == getResourceId(helpActivity.resources8,
                "inquiry_text", "string")) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setClass(helpActivity, InquiryActivity.class);
            helpActivity.startActivity(intent);
        }
    }

}
