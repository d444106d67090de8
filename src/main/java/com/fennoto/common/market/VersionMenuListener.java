/*
 * Opens the inquiry screen when the selected menu id equals the inquiry_text string resource id on
 * the version screen, and ignores any other id. The new screen is started with the same flag that
 * the bottom bar listeners use.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class VersionMenuListener implements OnMenuItemSelectedListener {
    private VersionActivity activity;

    VersionMenuListener(VersionActivity versionActivity) {
        this.activity = versionActivity;
    }

    @Override
    public final void onMenuItemSelected(int featureId) {
        if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "inquiry_text", "string")) {
            Intent intent = new Intent();
            intent.addFlags(131072);
            intent.setClass(this.activity, InquiryActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
