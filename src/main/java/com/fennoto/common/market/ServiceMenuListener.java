/*
 * Asks for confirmation when the menu_update item is chosen: the OK button goes to
 * ServiceUpdateConfirmListener, Cancel has no listener and only closes the dialog, and any other
 * item id is ignored.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ServiceMenuListener implements OnMenuItemSelectedListener {
    /**
     * Package visible so ServiceUpdateConfirmListener can reach the activity.
     */
    final ServiceActivity activity;

    ServiceMenuListener(ServiceActivity paramServiceActivity) {
        this.activity = paramServiceActivity;
    }

    @Override
    public final void onMenuItemSelected(int paramInt) {
        if (paramInt == ServerConfigHelper.getResourceId(ServiceActivity.resources21, "menu_update", "string")) {
            new AlertDialog.Builder(this.activity).setTitle(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "update_client_service_affirm_message", "string")).setPositiveButton(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "dialog_ok", "string"), new ServiceUpdateConfirmListener(this)).setNegativeButton(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "dialog_cancel", "string"), null).show();
        }
    }
}
