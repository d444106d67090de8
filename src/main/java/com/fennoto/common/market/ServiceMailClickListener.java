/*
 * When a mail address view is tapped, its text, trimmed of surrounding whitespace, is stored in
 * stateValue, and a list of mail actions from the update_client_service_mailto_handle array is
 * shown; ServiceMailDialogListener reads stateValue when an item is picked.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

final class ServiceMailClickListener implements View.OnClickListener {
    ServiceActivity activity;

    ServiceMailClickListener(ServiceActivity paramServiceActivity) {
        this.activity = paramServiceActivity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.stateValue = ((TextView) paramView).getText().toString().trim();
        new AlertDialog.Builder(this.activity).setTitle(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "trade_tel_handle_clew", "string")).setItems(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "update_client_service_mailto_handle", "array"), new ServiceMailDialogListener(this)).show();
    }
}
