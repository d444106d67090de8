/*
 * Applies the language picked in the start dialog: position 0 sets languageMode 1, position 1 sets
 * 2, and any other position keeps the current mode; the locale is then applied again, the dialog
 * closed and the area dialog shown with false.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

import com.fennoto.common.market.service.ServerConfigHelper;

final class StartDialogListener implements DialogInterface.OnClickListener {
    private StartActivity activity;

    StartDialogListener(StartActivity paramStartActivity) {
        this.activity = paramStartActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            case 0:
                ServerConfigHelper.languageMode = 1;
                break;
            case 1:
                ServerConfigHelper.languageMode = 2;
                break;
            default:
                break;
        }
        ServerConfigHelper.applyLocale(this.activity.getResources());
        paramDialogInterface.dismiss();
        this.activity.showSelectAreaDialog(false);
    }
}
