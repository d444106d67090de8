/*
 * Acts on the result of a password change (message what 1) or a login attempt (any other what),
 * reading results the login activity stored before posting. A password change shows a toast for
 * success or connection failure and an error code otherwise. A login either opens the
 * change-password dialog or reports an error. On success, it stores the session in shared
 * TradeState and ServerConfigHelper fields, then either starts a stock lookup or checks the
 * duty-disclosure flag.
 */
package com.fennoto.ffg.trade;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.trade.service.TradeState;

/**
 * Handles the results of password changes and login attempts.
 */
 final class LoginHandler extends Handler {
	 
	private LoginActivity activity;

    /**
     * <p>
     * Constructor used internally to create a new {@code LoginHandler} object.
     * </p>
     * 
     * @param a
     *            the login activity
     */
    LoginHandler(LoginActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1 means a password-change result; every other value is treated as a login result.
        if (msg.what == 1) {
            // In this branch the progress dialog is dismissed first, whatever the outcome.
            activity.progressDialog.dismiss();
            if (activity.loginState == 1) {
                activity.changePwdDialog.dismiss();
                Toast modifyTransactionPwdToast = Toast.makeText(
                        activity,
                        ServerConfigHelper.getResourceId(activity.resources, "change_pass_success",
                        "string"), Toast.LENGTH_SHORT);
                modifyTransactionPwdToast.setGravity(Gravity.CENTER, 0, 0);
                modifyTransactionPwdToast.show();
            } else if (activity.loginState == -1) {
                Toast modifyTransactionPwdToast = Toast.makeText(activity,
                        ServerConfigHelper.getResourceId(activity.resources, "conn_error", "string"),
                        Toast.LENGTH_SHORT);
                modifyTransactionPwdToast.setGravity(Gravity.CENTER, 0, 0);
                modifyTransactionPwdToast.show();
            } else {
                // Any other state is shown as its decimal text; for example, state 5 is passed as
                // "5".
                TradeMessages.showErrorCode(activity, activity.loginState + "", true);
            }
        } else {
            // A null result means no response arrived, which is reported as a network error
            // further down.
            if (activity.loginResult != null) {

                // remark is checked before code, so "0" forces a password change even when code is
                // "1"; login is not completed and the password field is cleared.
                if ("0".equals(activity.loginResult.remark)) {
                    TextView titleView = (TextView) activity.changePwdDialog
                            .findViewById(ServerConfigHelper.getResourceId(activity.resources, "changPWDTitle", "id"));
                    String str;
                    str = activity.resources.getString(
                            ServerConfigHelper.getResourceId(activity.resources, "change_pass_title",
                            "string"), activity.userId);
                    titleView.setText(str);
                    activity.progressDialog.dismiss();
                    activity.pwdEdit.setText("");
                    activity.changePwdDialog.show();
                    
                } else if ("1".equals(activity.loginResult.code)) {
					// Each class name is used as a string resource key and replaced by that
					// resource's text, so initClassNames must run first to set the keys.
					if (ServerConfigHelper.moreBroker) {
						ServerConfigHelper.initClassNames("ffg_");
						ServerConfigHelper.loginClassName = activity.resources.getString(ServerConfigHelper
								.getResourceId(activity.resources, ServerConfigHelper.loginClassName, "string"));
						ServerConfigHelper.mainClassName = activity.resources.getString(ServerConfigHelper
								.getResourceId(activity.resources, ServerConfigHelper.mainClassName, "string"));

						ServerConfigHelper.buyClassName = activity.resources.getString(ServerConfigHelper
								.getResourceId(activity.resources, ServerConfigHelper.buyClassName, "string"));
						ServerConfigHelper.saleClassName = activity.resources.getString(ServerConfigHelper
								.getResourceId(activity.resources, ServerConfigHelper.saleClassName, "string"));
						ServerConfigHelper.changeOrderClassName = activity.resources.getString(ServerConfigHelper
								.getResourceId(activity.resources, ServerConfigHelper.changeOrderClassName,
										"string"));

					}
                	
                    // On a repeat login only the user id and password are refreshed;
                    // the other stored user details are kept.
                    if (TradeState.userInfo == null) {
                        // Stores the result object itself as the shared user info.
                        TradeState.userInfo = activity.loginResult;
                    } else {
                        TradeState.userInfo.name2 = activity.loginResult.name2;
                        TradeState.userInfo.status = activity.loginResult.status;
                    }

                    // Shared login state set to 1 before the follow-up steps below.
                    TradeState.loginState = 1;

                    // The password is also stored as lockPassword.
                    ServerConfigHelper.lockPassword = activity.loginResult.status;
                    TradeState.tradePassword = activity.loginResult.status;
                    ServerConfigHelper.stateCode = 0;

                    // A non-empty serverCode with no stock loaded starts a stock lookup on a new
                    // thread instead; on that path the timeout and disclosure checks here are
                    // skipped.
                    if (activity.serverCode != null && !"".equals(activity.serverCode) && activity.stockInfo == null) {
                        activity.stockInfo = new StockDetail();
                        activity.stockInfo.name = activity.serverCode;
                        activity.stockInfo.open = 0;
                        activity.stockInfo.status = 0;

                        // The handler is set before the thread starts, so the lookup has a target
                        // for its result.
                        activity.dataService21.setHandler(activity.handler);
                        activity.dataService21.searchStockInfo(activity.stockInfo);
                        new Thread(activity.dataService21).start();
                    } else {
                        // stored screen timeout
                        Cursor cursorOutTime = activity.dbHelper.query("select startcount from initInfo where classname='screenouttime'");
                        // A stored row overrides the in-memory timeout; otherwise the current
                        // value is inserted so later logins read it back.
                        if (cursorOutTime.moveToNext()) {
                            ServerConfigHelper.lockTimeoutMinutes = cursorOutTime.getInt(cursorOutTime
                                    .getColumnIndex("startcount"));
                            System.out.println("数据库读取屏幕超时时间为  GlobalUtil.actionOutTime:"
                            		+ ServerConfigHelper.lockTimeoutMinutes);
                        } else {
                            activity.dbHelper.execute("insert into initInfo(startcount,classname) values ('"
                                    + ServerConfigHelper.lockTimeoutMinutes
                                    + "','screenouttime');");
                        }
                        cursorOutTime.close();
                        // per-user flag for not showing the duty disclosure again
                        Cursor cursor = activity.dbHelper.query("select startcount from initInfo where classname='"
                                + activity.userId.toLowerCase().replace("'", "''") + "userdutynottips'");
                        if (cursor.moveToNext()) {
                            // With no row, selectedIndex keeps whatever value it already had.
                            activity.selectedIndex = cursor.getInt(cursor.getColumnIndex("startcount"));
                        }
                        cursor.close();
                        // Only a stored 1 skips the disclosure and goes straight to
                        // onLoginSuccess.
                        if (activity.selectedIndex != 1) {
                            activity.showDutyDialog();
                        } else {
                            LoginActivity.onLoginSuccess(activity);
                        }
                    }
                    activity.progressDialog.dismiss();
                } else {
                    activity.progressDialog.dismiss();
                    // The error text is the code unless name is non-empty, in which case name is
                    // used.
                    String errorStr = activity.loginResult.code;
                    if (activity.loginResult.name != null && !"".equals(activity.loginResult.name))
                        errorStr = activity.loginResult.name;
                    // A text containing Error.RequireClientActivation shows an activation info
                    // dialog instead of the generic message.
                    if (errorStr.contains("Error.RequireClientActivation")) {
                        new AlertDialog.Builder(activity)
                                .setTitle(
                                        ServerConfigHelper.getResourceId(activity.resources, "alert_info",
                                        "string"))
                                .setMessage(
                                        ServerConfigHelper.getResourceId(activity.resources,
                                                "trade_login_to_confirm", "string"))
                                .setPositiveButton(
                                        ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"),
                                        new CloseDialogListener(this)).create().show();
                        activity.resources.getString(ServerConfigHelper.getResourceId(
                                activity.resources, "trade_login_to_confirm", "string"));

                    } else {
                        TradeMessages.showMessage(activity, errorStr);
                    }

                }
            } else {
                // The network-error notice is shown before the progress dialog is dismissed.
                LoginActivity.onNetError(activity, ServerConfigHelper.getResourceId(activity.resources,
                        "net_disconnect_new_server", "string"));
                activity.progressDialog.dismiss();
            }
        }
    }
}
