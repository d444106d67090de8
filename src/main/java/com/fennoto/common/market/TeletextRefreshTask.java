/*
 * Timer task that posts an empty message 0 to the activity's clockHandler on each run, so the
 * clock text is rebuilt on the handler's thread rather than the timer thread.
 */
package com.fennoto.common.market;

import java.util.TimerTask;

/**
 * 时钟刷新的消息回调函数.
 * <p>Title: TeletextRefreshTask.java</p>
 * <p>Description: 分时图的定时时钟刷新任务</p>
 *
 */
final class TeletextRefreshTask extends TimerTask {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     */
    TeletextRefreshTask(TeletextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.clockHandler.sendEmptyMessage(0);
    }
}
