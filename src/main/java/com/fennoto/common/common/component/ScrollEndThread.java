package com.fennoto.common.common.component;

import android.widget.ScrollView;

import java.util.concurrent.TimeUnit;

/**
 * 监控竖向滚动位置的线程。
 * 等到滚动结束后再回调监听者，避免中间更新
 *
 */
final class ScrollEndThread extends Thread {
    private DataTable table;
	private ScrollView scrollView;
	private int lastScrollY;

    public ScrollEndThread(DataTable table, ScrollView sv) {
        super();
    	this.table = table;
        scrollView = sv;
	    lastScrollY = sv.getScrollY();
    }

    @Override
    public final void run() {
        int scrollY;
        while (true) {
            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {}
            scrollY = scrollView.getScrollY();
	        if (lastScrollY == scrollY) {
	            break;
	        }
	        lastScrollY = scrollY;
	    }
        if (table.onVScrollSlideListener != null) {
            // getVisibleRows is applied to the position saved at press (extraCount) and to the
            // current position. Each resulting range is passed reversed, with element 1 first.
            int[] range = DataTable.getVisibleRows(table, table.extraCount);
            scrollY = table.verticalScrollView.getScrollY();
            int[] range2 = DataTable.getVisibleRows(table, scrollY);
        	table.onVScrollSlideListener.onScrollEnd(range2[1], range2[0], range[1], range[0]);    		  
        }
    }
}
