/*
 * Pressed-state styling for a cell: it is highlighted on touch down and restored on release or
 * cancel, unless the row index matches the selected row id.
 */
package com.fennoto.common.common.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class RowTouchListener implements View.OnTouchListener {
    private DataTable table;
	private final TextView view;
    private final CellPosition cell;
    private final int index;

    RowTouchListener(DataTable table, TextView v, CellPosition cp, int id) {
        super();
    	this.table = table;
        view = v;
        cell = cp;
        index = id;
    }

    // 当手指在屏幕操作时，修改单元格样式
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                table.applyCellStyle(view, cell, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Skipping the restore for the selected row keeps its highlight after the finger
                // lifts.
                if (table.selectedRowId != index) {
                	table.applyCellStyle(view, cell, false);
                }
            default:
                break;
        }
        // Returning false lets the view's own click handling still receive the event.
        return false;
    }
}
