/*
 * Dismisses the trend screen's progress dialog when the back key reaches it. It returns false, so
 * the event still counts as unhandled and the dialog's default key handling runs as well.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TrendDialogKeyListener implements DialogInterface.OnKeyListener {
    private DetailTrend trend;

    TrendDialogKeyListener(DetailTrend trend) {
        this.trend = trend;
    }

    // 当按下后退键时,关闭进度对话框
    @Override
    public final boolean onKey(DialogInterface dialog, int code, KeyEvent key) {
        if (code == KeyEvent.KEYCODE_BACK) {
            this.trend.progressDialog.dismiss();
        }
        return false;
    }
}
