/*
 * Positive-button listener for the setting dialog outside the "GTJ" market: closes that dialog,
 * then opens the system wireless settings screen through an intent action rather than a target
 * class.
 */
package com.fennoto.common.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenWirelessSettingsClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    
    OpenWirelessSettingsClickListener(Context c) {
        this.context = c;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MarketUtils.dismissNetSettingDialog();
        context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }
}
