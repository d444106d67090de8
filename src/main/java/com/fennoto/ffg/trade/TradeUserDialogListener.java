package com.fennoto.ffg.trade;

import android.content.DialogInterface;

/**
 * Listener for trade user information dialog.
 */
final class TradeUserDialogListener implements DialogInterface.OnClickListener {

    /**
     * The view argument is not kept.
     */
    TradeUserDialogListener(AccountInfoView view) {
        // NOOP
    }

    /**
     * The OK button only closes the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // NOOP
    }
}
