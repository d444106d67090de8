/*
 * Background poller that keeps the header's horizontal scroll in step with the table. Every 200 ms
 * it compares the two scroll offsets. When they differ, it posts code 5 with the current source
 * view to the table's handler, which does the scrolling on the UI thread. setScrollView swaps the
 * source and restarts the 5000 ms idle window, so the thread ends about five seconds after the
 * last call.
 */
package com.fennoto.common.common.component;

import android.os.Message;
import android.widget.HorizontalScrollView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** 
 * 同步表和表头的横向滚动条位置的线程。 
 * 线程启动以后会一直监听表的横向滚动条位置。当位置发生改变时，
 * 该线程会使用Handler通知主UI去同步表头横向滚动条的位置。 
 * 线程会一直运行直到超时。当主UI中表的滚动位置发生变化时，主UI会通过HorizontalScrollThread的
 * setScrollView方法告知线程新的滚动源，线程会重置超时时间。
 *
 */
final class HorizontalScrollThread extends Thread {
	private DataTable table;
    /**
     * 最近一次设置滚动源的时间
     */
    private long lastTouchTime;
    /**
     * 当前源的滚动
     */
    private HorizontalScrollView scrollView;
    public HorizontalScrollThread(DataTable table, HorizontalScrollView scrollView) {
        super();
        this.table = table;
        setScrollView(scrollView);
    }
    /**
     * 设置源 
     */
    public final void setScrollView(HorizontalScrollView scrollView) {
    	// 重置超时的起始时间
        lastTouchTime = new Date().getTime();
        this.scrollView = scrollView;
    }
    @Override
    public final void run() {
        // 非超时状态
    	// 超时时间为 5000ms
        while (new Date().getTime() - lastTouchTime < 5000) {
        	// 源滚动的位置与目标的位置不相等
            if (table.firstHScrollView.getScrollX() != table.headerHScrollView.getScrollX()) {
                Message msg = new Message();
                msg.obj = scrollView;
                msg.what = 5;
                table.uiHandler.sendMessage(msg);
            }
            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {}
        }
    }
}
