/*
 * Saves each contact ticked in the multi-choice dialog as a trade phone entry with -1 as its id,
 * and posts a reload message after each one.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class TradeTelBatchAddListener implements DialogInterface.OnClickListener {
    private TradeTelActivity activity;

    TradeTelBatchAddListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int itemSize = this.activity.checkedItems.length;
        for (int i = 0; i < itemSize; i++) {
            if (this.activity.checkedItems[i]) {
                String str = this.activity.contactNames[i];
                // contactNames must be at least as long as checkedItems and each ticked entry
                // needs a colon: the text before the first colon is the name and the rest the
                // number, so "Desk:12:34" gives "Desk" and "12:34".
                String tradeTelName = str.substring(0, str.indexOf(":"));
                String tradeTel = str.substring(str.indexOf(":") + 1);

                TradeTelActivity tradeTelActivity = this.activity;
                TradeTelActivity activityRef = this.activity;
                tradeTelActivity.saveRecord(-1, tradeTelName, tradeTel);
                this.activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
