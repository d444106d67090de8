/*
 * Acts on the phone action list using the stateLabel saved by ServiceTelClickListener: position 0
 * places a call to it, position 1 saves it under the app name through TradeTelActivity.saveRecord,
 * and other positions do nothing.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

final class ServiceTelDialogListener implements DialogInterface.OnClickListener {
    private ServiceTelClickListener listener;

    ServiceTelDialogListener(ServiceTelClickListener paramServiceTelClickListener) {
        this.listener = paramServiceTelClickListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            default:
                return;
            case 0:
                Uri localUri = Uri.parse("tel:" + this.listener.activity.stateLabel);
                // ACTION_CALL starts the call directly and needs the CALL_PHONE permission.
                Intent localIntent2 = new Intent("android.intent.action.CALL", localUri);
                this.listener.activity.startActivity(localIntent2);
                return;
            // case 1 is empty and last, so it falls out of the switch into the save code below.
            case 1:
        }
        Intent localIntent1 = new Intent(this.listener.activity, TradeTelActivity.class);
        new TradeTelActivity().saveRecord(-1, this.listener.activity.getResources().getString(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "app_name", "string")), this.listener.activity.stateLabel);
        // After saving, TradeTelActivity opens only when the activity's loaded flag is set;
        // otherwise a success toast is shown.
        if (this.listener.activity.loaded) {
            this.listener.activity.startActivity(localIntent1);
            return;
        }
        Toast.makeText(this.listener.activity, ServerConfigHelper.getResourceId(ServiceActivity.resources21, "update_client_service_tel_success", "string"), Toast.LENGTH_SHORT).show();
    }
}
