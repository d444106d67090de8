/*
 * Cancel-button listener for the network-setting dialog; it closes that dialog through the shared
 * MarketUtils reference.
 */
package com.fennoto.common.common.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MarketUtils.dismissNetSettingDialog();
    }
}
