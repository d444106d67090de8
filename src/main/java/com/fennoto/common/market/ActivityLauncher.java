/*
 * Opens a target screen for an optional stock code. While ServerConfigHelper.stateCode is 0 the
 * target class starts directly, with code, type and market code as extras only when a code is
 * given. Any other state starts the screen named by loginClassName instead, and, when a code is
 * given, the target class travels with it as "nextactivity".
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.market.service.ServerConfigHelper;

public final class ActivityLauncher {
    public static void launch(Activity activity, Class<?> activityClass, String stockCode, String type) {
        if (ServerConfigHelper.stateCode == 0) {
            if (stockCode == null || "".equals(stockCode)) {
                Intent actionActivity = new Intent();
                actionActivity.addFlags(131072);
                actionActivity.setClass(activity, activityClass);
                activity.startActivity(actionActivity);

            } else {
                Intent actionActivity = new Intent();
                actionActivity.addFlags(131072);
                actionActivity.setClass(activity, activityClass);
                Bundle mBundle = new Bundle();
                // The first character is dropped and only the rest is passed as "code", while
                // getMarketCode gets the full string; for "A123" the extras hold "123" and the
                // market code derived from "A123".
                mBundle.putString("code", stockCode.substring(1));
                mBundle.putString("type", type);
                mBundle.putString("marketCode", ServerConfigHelper.getMarketCode(stockCode));
                actionActivity.putExtras(mBundle);
                activity.startActivity(actionActivity);
            }

        } else {
            Intent actionActivity = new Intent();
            actionActivity.addFlags(131072);

            try {
                // A ClassNotFoundException is only printed, and the launch below still goes ahead.
                actionActivity.setClass(activity, Class.forName(ServerConfigHelper.loginClassName));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Without a code the login screen gets no extras at all, not even the target class.
            if (stockCode != null && !"".equals(stockCode)) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("nextactivity", activityClass);
                mBundle.putString("code", stockCode.substring(1));
                mBundle.putString("type", type);
                mBundle.putString("marketCode", ServerConfigHelper.getMarketCode(stockCode));
                actionActivity.putExtras(mBundle);
            }

            activity.startActivity(actionActivity);
        }
    }
}
