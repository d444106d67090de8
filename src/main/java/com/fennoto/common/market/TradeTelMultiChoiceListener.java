/*
 * Copies each tick in the contact picker into checkedItems at the same index;
 * TradeTelBatchAddListener later scans that array to decide which contacts to save.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class TradeTelMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private TradeTelActivity activity;

    TradeTelMultiChoiceListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.activity.checkedItems[which] = isChecked;
    }
}
