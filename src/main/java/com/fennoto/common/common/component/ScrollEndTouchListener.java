/*
 * When a touch on the vertical scroll ends, starts a ScrollEndThread to wait for the scroll to
 * settle and then report the visible range, but only if a slide listener is set.
 */
package com.fennoto.common.common.component;

import android.view.MotionEvent;
import android.view.View;

final class ScrollEndTouchListener implements View.OnTouchListener {
    private DataTable table;

    ScrollEndTouchListener(DataTable table) {
        super();
    	this.table = table;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This listener starts a new watcher only when none exists or the last one has
                // finished, so it never adds a second while one is alive.
                if (table.onVScrollSlideListener != null && (table.scrollListener == null || !table.scrollListener.isAlive())) {
                	table.scrollListener = new ScrollEndThread(table, table.verticalScrollView);
                	table.scrollListener.start();
                }
            default:
                break;
        }
        // Returning false leaves the event to the scroll view so scrolling proceeds.
        return false;
    }
}
