/*
 * Handler that redraws the teletext clock. Every message, whatever its what value, replaces
 * timeView's text with buildTimeText, so a timer thread can post here instead of touching the view
 * itself.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

/**
 * 时钟处理函数，处理分时图页面的时钟处理消息.
 * <p>Title: TeletextClockHandler.java</p>
 * <p>Description: 分时图的时钟更新消息处理函数</p>
 *
 */
final class TeletextClockHandler extends Handler {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     */
    TeletextClockHandler(TeletextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.timeView.setText(this.activity.buildTimeText());
    }
}
