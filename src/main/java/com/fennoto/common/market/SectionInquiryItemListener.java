/*
 * Opens InquiryActivity when the selected menu item id equals the inquiry_text string resource id,
 * bringing an existing instance forward through 131072, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT; any
 * other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class SectionInquiryItemListener implements OnMenuItemSelectedListener {
    private SectionDetailActivity activity;

    SectionInquiryItemListener(SectionDetailActivity paramSectionDetailActivity) {
        this.activity = paramSectionDetailActivity;
    }

    @Override
    public final void onMenuItemSelected(int paramInt) {
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "inquiry_text", "string")) {
            Intent localIntent = new Intent();
            localIntent.setClass(this.activity, InquiryActivity.class);
            localIntent.addFlags(131072);
            this.activity.startActivity(localIntent);
        }
    }
}
