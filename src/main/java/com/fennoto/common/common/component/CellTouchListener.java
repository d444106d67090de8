/*
 * Gives a cell pressed feedback by styling it as selected on touch down and restoring it on
 * release or cancel, unless its row is the table's selected row.
 */
package com.fennoto.common.common.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class CellTouchListener implements View.OnTouchListener {
    private DataTable table;
	private final TextView view;
    private final CellPosition cell;
    private final int index;

    CellTouchListener(DataTable table, TextView v, CellPosition cp, int id) {
        super();
    	this.table = table;
        view = v;
        cell = cp;
        index = id;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	table.applyCellStyle(view, cell, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Comparing index with selectedRowId keeps the selected row's highlight after the
                // finger lifts.
                if (table.selectedRowId != index) {
                	table.applyCellStyle(view, cell, false);
                }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so click listeners on the same view still
        // fire.
        return false;
    }
}
