/*
 * Reloads the trade phone records on message code 0, the code that the save, batch-add and delete
 * listeners post to the activity's handler; any other code is ignored.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

final class TradeTelHandler extends Handler {
    private TradeTelActivity activity;

    TradeTelHandler(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.activity.loadRecords();
                return;
            default:
                return;
        }
    }
}
