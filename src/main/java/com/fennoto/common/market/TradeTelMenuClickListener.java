/*
 * Handles the add dialog built by TradeTelMenuListener, reaching the activity through it and
 * passing the item position plus one to handleAddOption after dismissing.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class TradeTelMenuClickListener implements DialogInterface.OnClickListener {
    private TradeTelMenuListener menu;

    TradeTelMenuClickListener(TradeTelMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TradeTelActivity.handleAddOption(this.menu.activity, which + 1);
    }
}
