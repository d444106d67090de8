/*
 * UI-thread handler that finishes a quote login. It always closes the progress dialog first, then
 * reads the result the login code left in activity.loginResult. On success it records the account,
 * saves user settings, sends device properties and only then starts MainActivity. The login screen
 * is not finished, so it stays on the back stack.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Quote login result: 0 saves the user settings and opens the home screen; any other
 * result is shown with its code and the login screen stays.
 */
final class LoginHandler2 extends Handler {
	private LoginActivity activity;

	LoginHandler2(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.progressDialog.dismiss();
		// The result comes from the activity field, not from the message, so it must be stored
		// before the message is sent.
		if (activity.loginResult == 0) {
			// the account a forced-exit push (30004) names
			ServerConfigHelper.configName = activity.loginAccount;
			LoginActivity.saveUserInfo(activity);
			LoginActivity.sendDeviceProperties(activity);
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
		} else {
			// The "login_fail" string is formatted with loginResult as its argument, so a result
			// of 3 puts 3 into the toast text.
			String text = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
					"login_fail", "string"), activity.loginResult);
			Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
