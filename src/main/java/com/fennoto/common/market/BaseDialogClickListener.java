/*
 * Dialog listener that calls dismissDialog on the BaseActivity given to its constructor, whichever
 * button or item is clicked.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class BaseDialogClickListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    BaseDialogClickListener(BaseActivity paramBaseActivity) {
        this.activity = paramBaseActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.dismissDialog();
    }
}
