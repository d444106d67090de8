/*
 * Handles the OK and cancel keys of the password-change dialog on LoginActivity. OK checks that
 * the new entry is non-empty and matches its confirmation, then shows the progress dialog and runs
 * PasswordChangeTask on a new thread. That task reads the entry back from activity.serverName.
 * Cancel just closes the dialog.
 */
package com.fennoto.ffg.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

public final class LoginButtonListener implements View.OnClickListener {
    /**
     * Package visible so PasswordChangeTask can read the activity's user id and passwords.
     */
    LoginActivity activity;

    public LoginButtonListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * （非 Javadoc）
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {

        // Hiding the keyboard is best effort: if the dialog has no focused view, the failure is
        // swallowed and the click is still handled.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.changePwdDialog
                    .getCurrentFocus().getWindowToken(), 2);
            // 隐藏键盘
        } catch (Exception e) {
        }

        if (v.getId() == ServerConfigHelper.getResourceId(
                activity.resources24, "keyOk", "id")) {
            // Appending an empty string turns the Editable into a String.
            activity.serverName = activity.newPwdEdit.getText()+"";
            String repeatPassword = activity.confirmPwdEdit.getText()+"";
            // Empty input stops here with a toast, and the dialog stays open.
            if ("".equals(activity.serverName)) {
                Toast toast = Toast.makeText(
                        activity,
                        ServerConfigHelper.getResourceId(activity.resources24,
                                "data_isnull", "string"), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // The match uses equals, so differences in case or whitespace count as a mismatch.
            if (!activity.serverName.equals(repeatPassword)) {
                Toast toast = Toast.makeText(
                        activity,
                        ServerConfigHelper.getResourceId(activity.resources24,
                                "data_errinfo", "string"), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            activity.progressDialog.show();
            // loginState is reset before the thread starts so the task's result replaces it.
            activity.loginState = 0;
            new Thread(new PasswordChangeTask(this)).start();

        } else if (v.getId() == ServerConfigHelper.getResourceId(
                activity.resources24, "keyCancel", "id")) {
            activity.changePwdDialog.dismiss();
        }
    }
}
