/*
 * Keeps one process-wide Handler that points at the most recent activity passed in.
 */
package com.fennoto.ffg.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 用于多个Activity的显示界面。<br>
 */
public final class SharedHandler extends Handler {

    private Activity activity;
    /**
     * Created lazily by obtain and shared by every caller.
     */
    private static SharedHandler instance = null;

    /**
     * 创建并返回SharedHandler. <br>
     * @param activity
     */
    private SharedHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取 SharedHandler的对象。 <br>
     * @param activity
     * @return SharedHandler 对象
     */
    public static SharedHandler obtain(Activity activity) {
        // A null activity never creates or replaces anything: before first creation it returns
        // null, and afterwards it returns the current instance with its old activity. A non-null
        // activity replaces the held one, so the last caller wins.
        if (instance == null) {
            if (activity != null) {
                instance = new SharedHandler(activity);
            }
        } else {
            if (activity != null) {
                instance.activity = activity;
            }
        }

        return instance;

    }

    /**
     * （非 Javadoc）
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        Activity activity = this.activity;
    }

}
