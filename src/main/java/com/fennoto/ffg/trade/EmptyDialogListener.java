/*
 * Dialog button listener that performs no action; the constructor ignores the LoginActivity passed
 * in.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

    EmptyDialogListener(LoginActivity activity) {
        //do nothing.
    }

    public final void onClick(DialogInterface dialog, int which) {

    }
}
