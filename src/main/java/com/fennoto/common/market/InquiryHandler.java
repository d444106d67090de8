/*
 * Shows the inquiry_empty text as a short centered toast for any message it receives;
 * InquiryThread sends it when a code search succeeds but finds no stocks.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

final class InquiryHandler extends Handler {
    private final Activity activity;
    private InquiryLauncher inquiry;

    InquiryHandler(InquiryLauncher paramInquiryLauncher, Activity paramActivity) {
        this.inquiry = paramInquiryLauncher;
        this.activity = paramActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        Toast localToast = Toast.makeText(this.activity, ServerConfigHelper.getResourceId(this.inquiry.resources, "inquiry_empty", "string"), Toast.LENGTH_SHORT);
        // 17 is Gravity.CENTER, with no x or y offset.
        localToast.setGravity(17, 0, 0);
        localToast.show();
    }
}
