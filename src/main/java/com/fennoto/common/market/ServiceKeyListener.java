/*
 * The back key, code 4, on the services progress dialog dismisses the activity's progressDialog;
 * returning false lets the dialog handle the key as well.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ServiceKeyListener implements DialogInterface.OnKeyListener {
    private ServiceActivity activity;

    ServiceKeyListener(ServiceActivity paramServiceActivity) {
        this.activity = paramServiceActivity;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 4)
            this.activity.progressDialog.dismiss();
        return false;
    }
}
