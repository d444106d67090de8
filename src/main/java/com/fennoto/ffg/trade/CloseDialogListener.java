package com.fennoto.ffg.trade;

import android.content.DialogInterface;

/**
 * A listener to close a dialog window.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {

    /**
     * The handler argument is not kept.
     */
    CloseDialogListener(LoginHandler loginHandler) {
        // NOOP
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
