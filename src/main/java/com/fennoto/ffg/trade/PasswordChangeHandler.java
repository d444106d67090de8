/*
 * Runs on the handler's thread after a password change request and reports the outcome held in
 * activity.resultCode. Code 1 stores the new password locally, updates the in-memory trade
 * password, shows a success toast and closes the screen. Code -1 shows a connection error toast
 * and keeps the screen open. Any other code is shown through TradeMessages.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.trade.service.TradeState;

final class PasswordChangeHandler extends Handler {

    private PassActivity activity;

    PasswordChangeHandler(PassActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The progress dialog is closed before any branch runs, so it does not stay up whatever
        // the result.
        activity.progressDialog.dismiss();
        if (activity.resultCode == 1) {
            String message = activity.resources25
                    .getString(ServerConfigHelper.getResourceId(
                            activity.resources25, "pass_success", "string"));
            // 单引号转义，避免破坏 SQL 语句
            String escapedPassword = String.valueOf(activity.newPassword)
                    .replace("'", "''");
            // Only rows whose stored password is non-empty get the new value.
            activity.queryHelper
                    .execute("update trade_userinfo set password='"
                            + escapedPassword + "' where password<>''");
            TradeState.tradePassword = activity.newPassword; // the next order's TPW
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The screen closes only on success, so the user can retry after a failure.
            activity.finish();
        } else if (activity.resultCode == -1) {
            Toast toast = Toast.makeText(activity, ServerConfigHelper
                    .getResourceId(activity.resources25, "conn_error", "string"),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Every other code, including 0, is passed to TradeMessages as a decimal string.
            TradeMessages.showErrorCode(activity, String
                    .valueOf(activity.resultCode), true);
        }
    }
}
