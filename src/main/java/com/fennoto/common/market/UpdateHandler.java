/*
 * Shows the update prompt when a message arrives and builds the download address for a new
 * version. One instance is shared: getInstance(activity) creates it on the first call and
 * afterwards only swaps in a non-null activity. The no-argument getInstance returns null until
 * that first call. The prompt's positive button leads on to UpdateModeDialogListener.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.text.MessageFormat;

public final class UpdateHandler extends Handler {
    private static UpdateHandler instance;
    /**
     * Package-private because the dialog listeners read it to start activities and reach
     * resources.
     */
    Activity activity;

    private UpdateHandler(Activity activity) {
        this.activity = activity;
    }

    public static UpdateHandler getInstance() {
        return instance;
    }

    public static UpdateHandler getInstance(Activity activity) {
        if (instance == null) {
            instance = new UpdateHandler(activity);

        } else if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    final Resources getResources() {
        return this.activity != null ? this.activity.getResources() : null;
    }

    // 打开安装包下载地址
    static void openUpdateDownload(UpdateHandler updateHandler) {
        // A blank broker key falls back to a fixed default; the key is lower-cased and fills both
        // path slots, with latestVersion after "_v", so key "Abc" and version 2.1 give a path
        // ending in abc/abc_v2.1.apk.
        String broker = updateHandler.getResources().getString(ServerConfigHelper.getResourceId(updateHandler.getResources(), "broker_key", "string"));
        String lowercase = (broker == null || "".equals(broker.trim()) ? "ACME" : broker).toLowerCase();
        String url = MessageFormat.format("https://downloads.example/app_update/android/{0}/{1}_v{2}.apk", lowercase, lowercase,
                ServerConfigHelper.latestVersion);
        Intent updateIntent = new Intent("android.intent.action.VIEW");
        updateIntent.setData(Uri.parse(url));
        updateHandler.activity.startActivity(updateIntent);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The prompt appears only when the held activity is the one in front, so a message that
        // arrives after the user has left that screen is dropped.
        if (this.activity != null && BaseActivity.getCurrentActivity() == this.activity) {
            new TextView(this.activity).setText(ServerConfigHelper.getResourceId(getResources(), "version_info", "string"));
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
            alertDialog
                    .setTitle(ServerConfigHelper.getResourceId(getResources(), "version_alert", "string"))
                    .setPositiveButton(ServerConfigHelper.getResourceId(getResources(), "go_update", "string"), new UpdateModeDialogListener(this));

            // For this one market code the prompt gets an exit button and can't be closed with
            // back or an outside touch; other markets get a later button with no listener, which
            // just closes the dialog.
            if ("BCI".equalsIgnoreCase(ServerConfigHelper.marketCode)) {
                alertDialog.setNegativeButton(ServerConfigHelper.getResourceId(getResources(), "exit_update", "string"), new ExitDialogClickListener(this));
                AlertDialog updateDialog = alertDialog.create();
                updateDialog.show();
                updateDialog.setCancelable(false);
                updateDialog.setCanceledOnTouchOutside(false);

            } else {
                alertDialog.setNegativeButton(ServerConfigHelper.getResourceId(getResources(), "since_update", "string"), null).create().show();
            }
        }
    }
}
