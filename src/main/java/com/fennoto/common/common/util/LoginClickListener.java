/*
 * Positive-button listener for the network-error dialog: it brings LoginActivity forward from the
 * given activity, then closes the error dialog.
 */
package com.fennoto.common.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.LoginActivity;

final class LoginClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    
    LoginClickListener(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.setClass(activity, LoginActivity.class);
        // REORDER_TO_FRONT moves an existing LoginActivity in the task to the top instead of
        // stacking a second one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(i);
        MarketUtils.dismissNetErrorDialog();
    }
    
}
