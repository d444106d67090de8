/*
 * Keeps the header's horizontal scroll in step with a table scroll view. Each move event syncs
 * directly. On release or cancel, a HorizontalScrollThread keeps syncing, which covers the fling
 * that continues after the finger lifts. The table's listenerSlot holds that thread so later
 * touches reuse it.
 */
package com.fennoto.common.common.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

final class ScrollSyncTouchListener implements View.OnTouchListener {
    private DataTable table;
	private HorizontalScrollView scrollView;

    public ScrollSyncTouchListener(DataTable table, HorizontalScrollView scrollView) {
        super();
    	this.table = table;
        this.scrollView = scrollView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                DataTable.syncScroll(table, scrollView);
				break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (table.listenerSlot == null) {
                    // 启动同步表头滚动线程
                    table.listenerSlot = new HorizontalScrollThread(table, scrollView);
                    table.listenerSlot.start();
                } else {
                    // A Thread can be started only once, so a finished watcher is replaced; a live
                    // one just gets the new source and a fresh 5000 ms timeout.
                    if (table.listenerSlot.isAlive()) {
                    	// 发现之前的线程已经存在，此时只是更换滚动源
                    	// 而不用再开一个线程
                        table.listenerSlot.setScrollView(scrollView);
                    } else {
                    	// 创建同步表头滚动线程
                        table.listenerSlot = new HorizontalScrollThread(table, scrollView);
                        table.listenerSlot.start();
                    }
                }
            default:
                break;
        }
        // Returning false lets the scroll view still handle the touch itself.
        return false;
    }
}
