/*
 * Key listener that consumes Back by returning true, so a dialog using it can't be dismissed with
 * Back; other keys pass through.
 */
package com.fennoto.common.market.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
        }
        return false;
    }
}
