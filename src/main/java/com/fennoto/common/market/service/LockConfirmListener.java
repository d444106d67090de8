/*
 * Confirm handler for the lock-screen dialog built by ServerConfigHelper.showLockScreen. It
 * compares the trimmed text of the shared passwordInput with lockPassword; on a match it records
 * lastUnlockTime and clears isLocked. It then sets the dialog's private mShowing flag by
 * reflection (true on success, false on an empty or wrong entry) and shows a toast whose string
 * resource is looked up by name.
 */
package com.fennoto.common.market.service;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fennoto.common.market.BaseActivity;

import java.lang.reflect.Field;

final class LockConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String msgId = null;
        String password = ServerConfigHelper.passwordInput.getText().toString().trim();
        // lockPassword must be non-null here, and passwordInput must already have been created by
        // showLockScreen.
        if (ServerConfigHelper.lockPassword.equals(password)) {
            ServerConfigHelper.lastUnlockTime = System.currentTimeMillis();
            ServerConfigHelper.isLocked = false;
            msgId = "trade_lockscreen_password_success";
            try {
                final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Both failure paths set mShowing to false; only a later correct entry or
            // LockCancelListener sets it back to true.
            if ("".equals(password)) {
                try {
                    final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msgId = "trade_lockscreen_password_isnull";
            } else {
                try {
                    final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msgId = "trade_lockscreen_password_error_info";
            }
        }
        // The current activity supplies both the toast context and the resources, so one must be
        // in the foreground.
        Toast.makeText(BaseActivity.getCurrentActivity(), ServerConfigHelper.getResourceId(BaseActivity.getCurrentActivity().getResources(), msgId, "string"), Toast.LENGTH_SHORT).show();
    }
}
