/*
 * Shows terminal traffic counters and online time, read from static fields in ServerConfigHelper.
 * onCreate fills the views once, sets an almost invisible dim and starts a thread on run(). That
 * thread posts to a FlowStatsHandler once per second, so the views are rebuilt on the main thread.
 * ButtonClear resets the shared fields that every reader of ServerConfigHelper sees, and
 * ButtonBack cancels the dialog. onStop clears running, which ends the thread.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.a;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import static com.fennoto.common.market.service.ServerConfigHelper.applyLocale;
import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;
import static com.fennoto.common.market.service.ServerConfigHelper.lastActiveDate;
import static com.fennoto.common.market.service.ServerConfigHelper.lastPingTime;
import static com.fennoto.common.market.service.ServerConfigHelper.lastReconnectTime;
import static com.fennoto.common.market.service.ServerConfigHelper.lastRequestTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 终端流量统计
 * 
 */
public final class FlowStatsDialog extends Dialog implements View.OnClickListener,
        Runnable {
    /**
     * Only used to get Resources in onCreate.
     */
    private Context          context;
    /**
     * Loop flag for run(). It is set on the main thread in onCreate and onStop and read on the
     * worker thread.
     */
    private boolean          running;
    private Handler          refreshHandler;
    private TextView         clearTimeView;
    /**
     * These fields are package-private so that FlowStatsHandler can write to the views and look up
     * the unit strings through resources.
     */
    TextView                 sendView;
    TextView                 receiveView;
    TextView                 onlineTimeView;
    Resources                resources;

    public FlowStatsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // 点击“清除”、“返回”按钮，处理相应的业务
        if (v.getId() == getResourceId(resources, "ButtonClear", "id")) {
            // The two values shown as sent and received go back to zero. The online-time origin
            // moves to now, so the next refresh shows 0 hours, 0 minutes and 0 seconds.
            lastRequestTime = 0;
            lastPingTime = 0;
            lastReconnectTime = System.currentTimeMillis();
            // lastActiveDate records when the counters were cleared and is what clearTimeView
            // shows.
            lastActiveDate = new Date();
            // The views are set to zero here so the reset shows before the next one-second
            // refresh.
            sendView.setText("0" + "B");
            receiveView.setText("0" + "B");
            onlineTimeView.setText("0"
                    + resources.getString(getResourceId(resources, "hour",
                            "string")) + "0"
                    + resources.getString(getResourceId(resources, "minute",
                            "string")) + "0"
                    + resources.getString(getResourceId(resources, "second",
                            "string")));
            // SimpleDateFormat built from a pattern alone uses the device's default locale and
            // time zone.
            clearTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(lastActiveDate));
        } else if (v.getId() == getResourceId(resources, "ButtonBack", "id")) {
            // Cancelling stops the dialog, and onStop ends the refresh loop.
            this.cancel();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyLocale is called on resources before any title, layout or string is looked up from
        // them below.
        resources = context.getResources();
        applyLocale(resources);
        setTitle(getResourceId(resources, "system_flow", "string"));
        setContentView(getResourceId(resources, "market_flowdialog", "layout"));
        sendView = (TextView) findViewById(getResourceId(resources,
                "Flow_Send", "id"));
        receiveView = (TextView) findViewById(getResourceId(resources,
                "Flow_Receive", "id"));
        onlineTimeView = (TextView) findViewById(getResourceId(resources,
                "Online_Time", "id"));
        clearTimeView = (TextView) findViewById(getResourceId(resources,
                "Clear_Time", "id"));
        sendView.setText(String.valueOf(a.a(lastRequestTime, true))
                + "B");
        receiveView.setText(String.valueOf(a.a(lastPingTime, true))
                + "B");

        // Online time is the whole seconds since lastReconnectTime, split into hours, minutes and
        // seconds. For example, 3725 s gives 1 h 2 min 5 s, and hours are not capped at 24.
        long onLineTimeSecond = (System.currentTimeMillis() - lastReconnectTime) / 1000;
        int hour = (int) onLineTimeSecond / 3600;
        int min = (int) (onLineTimeSecond % 3600) / 60;
        int scend = (int) onLineTimeSecond % 60;
        onlineTimeView.setText(String.valueOf(hour)
                + resources.getString(getResourceId(resources, "hour",
                        "string")) + min
                + resources.getString(getResourceId(resources, "minute",
                        "string")) + scend
                + resources.getString(getResourceId(resources, "second",
                        "string")));

        findViewById(getResourceId(resources, "ButtonClear", "id"))
                .setOnClickListener(this);
        findViewById(getResourceId(resources, "ButtonBack", "id"))
                .setOnClickListener(this);
        // running must be true before the thread starts, or run() would return at once.
        running = true;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A dimAmount of 0.001 together with FLAG_DIM_BEHIND keeps the dim flag set while leaving
        // the content behind nearly undimmed.
        params.dimAmount = 0.001f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A Handler made with no arguments binds to the current thread's looper. Creating it here
        // on the main thread makes its updates run there, and it must exist before the thread
        // starts.
        refreshHandler = new FlowStatsHandler(this);
        new Thread(this).start();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // However the dialog closes (ButtonBack, the back key, a touch outside), the refresh loop in
        // run() ends after its current sleep.
        this.running = false;
    }

    /**
     * The loop sleeps before sending, so the first refresh comes about one second after onCreate.
     * If onStop runs during a sleep, one more message is still sent. Any exception ends the loop.
     */
    @Override
    public final void run() {
        try {
            while (running) {
                Thread.sleep(1000L);
                refreshHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
        }
    }
}
