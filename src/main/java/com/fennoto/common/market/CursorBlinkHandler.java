/*
 * Fakes a blinking cursor in InquiryActivity's search box. Each message flips the hint of
 * searchEdit between "|" and an empty string, but only while an InquiryActivity is the current
 * activity.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

/**
 * 光标闪烁任务的处理类
 * 
 * 本类的实例仅供后台任务{@link CursorBlinkRunnable}调用
 * 
 */
final class CursorBlinkHandler extends Handler {

    private InquiryActivity inquiryActivity;

    CursorBlinkHandler(InquiryActivity inquiryActivity) {
        super();
        this.inquiryActivity = inquiryActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The check compares class names, not instances. When another screen is in front, the
        // message is dropped and the hint keeps its last value.
        if (inquiryActivity.getClass().getName().equals(
                BaseActivity.getCurrentActivity().getClass().getName())) {
            String hint = inquiryActivity.searchEdit.getHint().equals("|") ? ""
                    : "|";
            inquiryActivity.searchEdit.setHint(hint);
        }
    }

}
