/*
 * Handles the outcome of a SectionDetailThread lookup on the handler's thread: message 0 shows the
 * section name, message 1 shows a failure alert whose OK button leaves the screen through
 * SectionDetailRetryListener, and any other value is ignored.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.service.ServerConfigHelper;

final class SectionDetailHandler extends Handler {
    SectionDetailActivity activity;

    SectionDetailHandler(SectionDetailActivity paramSectionDetailActivity) {
        this.activity = paramSectionDetailActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                SectionDetailActivity.showSectionName(this.activity);
                return;
            case 1:
                // The OK listener gets this handler and reaches the activity through its
                // package-visible field.
                AlertDialog localAlertDialog = new AlertDialog.Builder(this.activity).setTitle(ServerConfigHelper.getResourceId(this.activity.resources, "inquiry_failure", "string")).setPositiveButton(ServerConfigHelper.getResourceId(this.activity.resources, "dialog_ok", "string"), new SectionDetailRetryListener(this)).create();
                localAlertDialog.show();
                return;
        }
    }
}
