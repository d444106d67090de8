/*
 * Positive-button listener for the setting dialog when the market code is "GTJ": starts
 * MainActivity from the held context, except when that context is a LoginActivity, where the click
 * starts nothing.
 */
package com.fennoto.common.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.LoginActivity;
import com.fennoto.common.market.MainActivity;

final class OpenMainClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    
    OpenMainClickListener(Context c) {
        this.context = c;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!(context instanceof LoginActivity)) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
        
    }
}
