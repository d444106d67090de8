/*
 * Closes the add-option dialog and passes the chosen item to handleAddOption counted from one, so
 * the first item arrives as 1.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class TradeTelChoiceListener implements DialogInterface.OnClickListener {
    private TradeTelActivity activity;

    TradeTelChoiceListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TradeTelActivity.handleAddOption(this.activity, which + 1);
    }

}
