/*
 * Key listener for the network-error dialog: returns true for the back key so the dialog ignores
 * it, and false for every other key.
 */
package com.fennoto.common.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyConsumeListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                flag = true;
            default:
                break;
        }
        return flag;
    }
}
