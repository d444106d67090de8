/*
 * Dismisses its dialog, then calls handleAddOption with the item position shifted up by one, so
 * position 0 becomes option 1.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class TradeTelDialogClickListener implements DialogInterface.OnClickListener {
    private TradeTelActivity activity;

    TradeTelDialogClickListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TradeTelActivity.handleAddOption(this.activity, which + 1);
    }
}
