/*
 * When a phone number view is tapped, its text is passed through a.b, stripped of dashes and round
 * brackets, and kept in stateLabel; then a list of phone actions from
 * update_client_service_tel_handle is shown for ServiceTelDialogListener.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.support.v4.a.a;
import android.view.View;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

final class ServiceTelClickListener implements View.OnClickListener {
    ServiceActivity activity;

    ServiceTelClickListener(ServiceActivity paramServiceActivity) {
        this.activity = paramServiceActivity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.stateLabel = ((TextView) paramView).getText().toString();
        this.activity.stateLabel = a.b(this.activity.stateLabel);
        // Each indexOf check skips a regex replace when the character is absent, and the brackets
        // are escaped because replaceAll takes a regex; e.g. (01) 234-567 becomes 01 234567, with
        // spaces kept.
        if (this.activity.stateLabel.indexOf("-") != -1)
            this.activity.stateLabel = this.activity.stateLabel.replaceAll("-", "");
        if (this.activity.stateLabel.indexOf("(") != -1)
            this.activity.stateLabel = this.activity.stateLabel.replaceAll("\\(", "");
        if (this.activity.stateLabel.indexOf(")") != -1)
            this.activity.stateLabel = this.activity.stateLabel.replaceAll("\\)", "");
        new AlertDialog.Builder(this.activity).setTitle(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "trade_tel_handle_clew", "string")).setItems(ServerConfigHelper.getResourceId(ServiceActivity.resources21, "update_client_service_tel_handle", "array"), new ServiceTelDialogListener(this)).show();
    }
}
