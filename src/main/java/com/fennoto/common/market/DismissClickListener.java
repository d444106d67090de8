/*
 * Closes the trade phone edit dialog held by the activity without saving anything; saving goes
 * through TradeTelSaveListener instead.
 */
package com.fennoto.common.market;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private TradeTelActivity activity;

    DismissClickListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.editDialog.dismiss();
    }
}
