/*
 * Handles every message the same way and ignores its content: on a first launch it shows the duty
 * dialog; otherwise it opens LoginActivity and finishes this screen.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.service.ServerConfigHelper;

final class StartHandler extends Handler {
    private StartActivity activity;

    StartHandler(StartActivity paramStartActivity) {
        this.activity = paramStartActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        if (this.activity.firstLaunch) {
            this.activity.showDutyDialog();
            return;
        }
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, LoginActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
        // LoginActivity are closed.
        localIntent.setFlags(67108864);
        this.activity.startActivity(localIntent);
        this.activity.finish();
        this.activity.progressLabel.setText(ServerConfigHelper.getResourceId(this.activity.appResources, "progress_loaded", "string"));
        this.activity.progressLabel.setPadding(0, 0, 0, 30);
        // 8 is View.GONE, which hides the progress bar.
        this.activity.progressBar.setVisibility(8);
    }
}
