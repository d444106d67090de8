/*
 * Cancel handler for the lock-screen dialog: by reflection it sets the platform Dialog's private
 * mShowing flag back to true, undoing the false left by a failed password attempt.
 */
package com.fennoto.common.market.service;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class LockCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
