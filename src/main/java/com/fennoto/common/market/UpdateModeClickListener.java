/*
 * Carries out the update mode picked in the mode dialog: position 0 opens the direct download, 1
 * the app store page for this package, and 2 exits the app. The dialog is dismissed afterwards in
 * each case.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

final class UpdateModeClickListener implements DialogInterface.OnClickListener {
    private UpdateModeDialogListener parent;

    UpdateModeClickListener(UpdateModeDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                UpdateHandler.openUpdateDownload(this.parent.handler);
                break;
            case 1:
                // If no activity can handle the store link, starting it throws; the user then sees
                // a notice and the direct download opens instead.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.parent.handler.activity.getPackageName()));
                    this.parent.handler.activity.startActivity(intent);
                    break;
                } catch (Exception e) {
                    Toast.makeText(BaseActivity.getCurrentActivity(), ServerConfigHelper.getResourceId(this.parent.handler.getResources(), "market_not_google_market", "string"), 1).show();
                    UpdateHandler.openUpdateDownload(this.parent.handler);
                    break;
                }
            case 2:
                BaseActivity.exitApp();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
