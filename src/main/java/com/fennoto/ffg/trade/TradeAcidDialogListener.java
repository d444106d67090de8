package com.fennoto.ffg.trade;

import android.content.DialogInterface;

/**
 * Listener for trade ACID information dialog.
 */
final class TradeAcidDialogListener implements DialogInterface.OnClickListener {

    /**
     * The view argument is not kept.
     */
    TradeAcidDialogListener(AccountInfoView view) {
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
