/*
 * Dialog button listener that, on any button, first dismisses the activity's current dialog and
 * then calls its onRefresh.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * 关闭对话框并刷新当前Activity
 */
final class ActivityCloseListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    ActivityCloseListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
        activity.onRefresh();
    }
}
