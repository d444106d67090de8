/*
 * Refreshes the views of FlowStatsDialog each time the dialog's worker thread posts a message,
 * about once per second. It reads the same static counters and reconnect time as the dialog's
 * onCreate and formats them the same way, so a change to the display format must be made in both
 * places.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.support.v4.a.a;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;
import static com.fennoto.common.market.service.ServerConfigHelper.lastPingTime;
import static com.fennoto.common.market.service.ServerConfigHelper.lastReconnectTime;
import static com.fennoto.common.market.service.ServerConfigHelper.lastRequestTime;

/**
 * 流量统计任务的处理类
 * 
 * 本类的实例仅供FlowStatsDialog调用
 */
final class FlowStatsHandler extends Handler {

    private FlowStatsDialog dialog;

    FlowStatsHandler(FlowStatsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 每秒钟刷新流量统计界面
        dialog.sendView.setText(String.valueOf(a.a(
                lastRequestTime, true))
                + "B");
        dialog.receiveView.setText(String.valueOf(a.a(
                        lastPingTime, true))
                        + "B");
        // Online time is worked out again from the clock on each tick rather than counted up, so a
        // late or lost message does not make it drift. If one tick shows 59 s, a tick at 60 s
        // shows 0 h 1 min 0 s.
        long onLineTimeSecond = (System.currentTimeMillis() - lastReconnectTime) / 1000;
        int hour = (int) onLineTimeSecond / 3600;
        int min = (int) (onLineTimeSecond % 3600) / 60;
        int scend = (int) onLineTimeSecond % 60;
        // The unit labels come from dialog.resources, which is set only once the dialog's onCreate
        // has run.
        dialog.onlineTimeView.setText(String.valueOf(hour)
                + dialog.resources.getString(getResourceId(
                        dialog.resources, "hour", "string")) + min
                + dialog.resources.getString(getResourceId(
                        dialog.resources, "minute", "string")) + scend
                + dialog.resources.getString(getResourceId(
                        dialog.resources, "second", "string")));
    }

}
