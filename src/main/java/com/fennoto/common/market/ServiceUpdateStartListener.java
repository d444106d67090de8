/*
 * Starts the same update as the confirmation listener; messageWhat is set before Thread.start,
 * which guarantees the new thread sees the value 1.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class ServiceUpdateStartListener implements DialogInterface.OnClickListener {
    private ServiceActivity activity;

    ServiceUpdateStartListener(ServiceActivity paramServiceActivity) {
        this.activity = paramServiceActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.messageWhat = 1;
        this.activity.progressDialog.show();
        new Thread(this.activity).start();
    }
}
