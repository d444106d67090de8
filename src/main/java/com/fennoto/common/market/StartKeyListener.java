/*
 * The back key, code 4, on the start dialog opens the exit dialog with an empty flag array and is
 * consumed by returning true; other keys pass through.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StartKeyListener implements DialogInterface.OnKeyListener {
    private StartActivity activity;

    StartKeyListener(StartActivity paramStartActivity) {
        this.activity = paramStartActivity;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 4) {
            StartActivity.showExitDialog(this.activity, new boolean[0]);
            return true;
        }
        return false;
    }
}
