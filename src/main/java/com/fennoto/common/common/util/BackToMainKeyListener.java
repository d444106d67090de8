/*
 * Key listener for the network-setting dialog: on back it opens MainActivity from the held
 * context, unless that context is a LoginActivity, and it always reports the back key as handled.
 */
package com.fennoto.common.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.fennoto.common.market.LoginActivity;
import com.fennoto.common.market.MainActivity;

final class BackToMainKeyListener implements DialogInterface.OnKeyListener {
    private final Context context;
    
    BackToMainKeyListener(Context c) {
        this.context = c;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // From the login screen back starts nothing, and the dialog stays because the key
                // is still consumed.
                if (!(context instanceof LoginActivity)) {
                    context.startActivity(new Intent(context, MainActivity.class));
                }
                flag = true;
            default:
                break;
        }
        return flag;
    }
}
