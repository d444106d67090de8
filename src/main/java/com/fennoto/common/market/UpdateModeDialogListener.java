/*
 * Replaces the update prompt with a dialog for choosing how to update, and back or an outside
 * touch won't close it. Both variants list direct download and store update first. For one market
 * code the third item exits and UpdateModeClickListener handles the pick; for all others the third
 * item cancels and MarketDialogClickListener handles it.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennoto.common.market.service.ServerConfigHelper;

final class UpdateModeDialogListener implements DialogInterface.OnClickListener {
    /**
     * Package-private so that UpdateModeClickListener can reach the activity and resources through
     * it.
     */
    final UpdateHandler handler;

    UpdateModeDialogListener(UpdateHandler updateHandler) {
        this.handler = updateHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The prompt is dismissed before the new dialog is built, so only one of them is on
        // screen.
        dialog.dismiss();
        AlertDialog.Builder updateModeDialog = new AlertDialog.Builder(this.handler.activity)
                .setTitle(ServerConfigHelper.getResourceId(this.handler.getResources(), "market_select_updatemode", "string"));

        if ("BCI".equalsIgnoreCase(ServerConfigHelper.marketCode)) {
            CharSequence[] updateMode = new CharSequence[3];
            updateMode[0] = this.handler.getResources().getString(ServerConfigHelper.getResourceId(this.handler.getResources(), "market_select_localupdate", "string"));
            updateMode[1] = this.handler.getResources().getString(ServerConfigHelper.getResourceId(this.handler.getResources(), "market_select_marketupdate", "string"));
            updateMode[2] = this.handler.getResources().getString(ServerConfigHelper.getResourceId(this.handler.getResources(), "exit_update", "string"));
            updateModeDialog.setItems(updateMode, new UpdateModeClickListener(this));
        } else {
            CharSequence[] updateMode = new CharSequence[3];
            updateMode[0] = this.handler.getResources().getString(ServerConfigHelper.getResourceId(this.handler.getResources(), "market_select_localupdate", "string"));
            updateMode[1] = this.handler.getResources().getString(ServerConfigHelper.getResourceId(this.handler.getResources(), "market_select_marketupdate", "string"));
            updateMode[2] = this.handler.getResources().getString(ServerConfigHelper.getResourceId(this.handler.getResources(), "key_cancel", "string"));
            updateModeDialog.setItems(updateMode, new MarketDialogClickListener(this));
        }

        AlertDialog modeDialog = updateModeDialog.create();
        modeDialog.show();
        // Back and outside touches are ignored, so the dialog stays until an item is picked.
        modeDialog.setCancelable(false);
        modeDialog.setCanceledOnTouchOutside(false);
    }
}
