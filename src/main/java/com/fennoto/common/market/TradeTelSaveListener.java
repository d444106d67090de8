/*
 * Validates and saves the edit dialog. When name and number both have text after trimming, the
 * record is saved under the name field's view id and the dialog closes with a reload; otherwise
 * the error view is shown and the dialog stays open.
 */
package com.fennoto.common.market;

import android.view.View;

public final class TradeTelSaveListener implements View.OnClickListener {
    private TradeTelActivity activity;

    public TradeTelSaveListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int flag = 1;
        String tradeTelName = this.activity.nameInput.getText().toString();
        String tradeTel = this.activity.telInput.getText().toString();

        // Trimming only decides whether the input is valid; the untrimmed text is what gets saved,
        // so "  " is rejected and " Ann " is stored with its spaces.
        if (!(tradeTelName == null || "".equals(tradeTelName.trim()) || tradeTel == null || "".equals(tradeTel.trim()))) {
            TradeTelActivity tradeTelActivity = this.activity;
            int id = this.activity.nameInput.getId();
            TradeTelActivity activityRef = this.activity;
            tradeTelActivity.saveRecord(id, tradeTelName, tradeTel);
            this.activity.errorView.setVisibility(View.GONE);
            this.activity.editDialog.dismiss();
            this.activity.handler.sendEmptyMessage(0);
            flag = 0;
        }

        if (1 == flag) {
            this.activity.errorView.setVisibility(View.VISIBLE);
        }

    }
}
