/*
 * On OK of the update confirmation it sets messageWhat to 1, shows the progress dialog and runs
 * the ServiceActivity as a Runnable on a new thread.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class ServiceUpdateConfirmListener implements DialogInterface.OnClickListener {
    private ServiceMenuListener listener;

    ServiceUpdateConfirmListener(ServiceMenuListener paramServiceMenuListener) {
        this.listener = paramServiceMenuListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.listener.activity.messageWhat = 1;
        this.listener.activity.progressDialog.show();
        new Thread(this.listener.activity).start();
    }
}
