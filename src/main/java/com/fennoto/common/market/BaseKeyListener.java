/*
 * Key listener for dialogs that passes the back key to the owning BaseActivity instead of letting
 * the dialog handle it.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框的按键回调函数,按返回键时交给主窗口处理.
 * <p>Title: BaseKeyListener.java</p>
 * <p>Description: 对话框按键的监听器</p>
 *
 */
final class BaseKeyListener implements DialogInterface.OnKeyListener {
    private BaseActivity activity;

    /**
     * 默认的可表构造器
     * @param activity BaseActivity 主窗口
     */
    BaseKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
        boolean result = false;
        switch (key) {
        case KeyEvent.KEYCODE_BACK:
            // Back closes the dialog through the activity and returns true, so the event is
            // consumed. Any other key returns false and falls through to the dialog's default
            // handling.
            this.activity.dismissDialog();
            result = true;
            break;
        default:
            break;
        }
        return result;
    }
}
