/*
 * Shows the inquiry_empty text as a toast for every message it receives, whatever its code.
 * SearchThread posts here when a search returns no stocks, so the toast appears on the thread that
 * built this handler rather than on the search thread.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

final class EmptyInquiryHandler extends Handler {
    private final Activity activity;
    private final Resources resources;

    EmptyInquiryHandler(StockQuery query, Activity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        //接收到信息后执行的方法。
        Toast toast = Toast.makeText(this.activity, ServerConfigHelper.getResourceId(this.resources, "inquiry_empty", "string"), 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
