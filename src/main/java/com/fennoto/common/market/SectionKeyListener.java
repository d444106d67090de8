/*
 * The back key, code 4, on the section progress dialog dismisses the activity's progressDialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SectionKeyListener implements DialogInterface.OnKeyListener {
    private SectionDetailActivity activity;

    SectionKeyListener(SectionDetailActivity paramSectionDetailActivity) {
        this.activity = paramSectionDetailActivity;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 4)
            this.activity.progressDialog.dismiss();
        // Returning false leaves the key unconsumed, so the dialog's own handling still runs.
        return false;
    }
}
