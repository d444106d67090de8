/*
 * Finishes ServiceActivity background work on the handler's thread: message 0 loads the services
 * and closes the progress dialog, message 1 replaces the stored client services with a fresh
 * server copy and confirms with a toast, and any other value is ignored.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

final class ServiceHandler extends Handler {
    private ServiceActivity activity;

    ServiceHandler(ServiceActivity paramServiceActivity) {
        this.activity = paramServiceActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                this.activity.loadServices();
                this.activity.progressDialog.dismiss();
                return;
            // case 1 is empty and last, so it leaves the switch and runs the code after it, while
            // default returns.
            case 1:
        }
        // The clientservices table is cleared before reloadFromServer fills it again.
        this.activity.sqlHelper.execute("delete from clientservices");
        this.activity.reloadFromServer();
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity, ServerConfigHelper.getResourceId(ServiceActivity.resources21, "update_client_service_affirm_success", "string"), Toast.LENGTH_SHORT).show();
    }
}
