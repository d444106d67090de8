/*
 * On a dialog button press, refreshes the stored server list and rebuilds the login screen's
 * server choices from it.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.widget.Toast;

final class ServerUpdateListener implements DialogInterface.OnClickListener {
    private LoginActivity activity;

    ServerUpdateListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * （非 Javadoc）
     *
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content
     *      .DialogInterface, int)
     */
    public final void onClick(DialogInterface dialog, int which) {
        // The update runs first so initServerList reads the refreshed entries from dbHelper; the
        // success toast follows with no check of the result.
        activity.initInfo.updateServerList(activity.dbHelper,
                activity.resources24);
        activity.initServerList(activity.dbHelper, activity.resources24,
                activity.getApplicationContext());
        Toast.makeText(activity, "更新服务器成功!", Toast.LENGTH_LONG).show();
    }

}
