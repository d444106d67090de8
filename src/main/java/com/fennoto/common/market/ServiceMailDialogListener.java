/*
 * Acts on the mail action list: position 0 opens a SENDTO intent whose mailto URI is built from
 * the stateValue saved by ServiceMailClickListener, and every other position does nothing.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ServiceMailDialogListener implements DialogInterface.OnClickListener {
    private ServiceMailClickListener listener;

    ServiceMailDialogListener(ServiceMailClickListener paramServiceMailClickListener) {
        this.listener = paramServiceMailClickListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            default:
                return;
            case 0:
                // stateValue is read at click time, so it holds the text of the last tapped view.
                Uri localUri = Uri.parse("mailto:" + this.listener.activity.stateValue);
                Intent localIntent = new Intent("android.intent.action.SENDTO", localUri);
                this.listener.activity.startActivity(localIntent);
        }
    }
}
