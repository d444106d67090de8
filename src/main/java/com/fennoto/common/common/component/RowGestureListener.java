/*
 * Touch handler for whole table rows. It selects the row on press and reports scroll start while
 * the finger moves. On release it reports a row click, unless the finger travelled more than 20
 * pixels vertically after moving.
 */
package com.fennoto.common.common.component;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableRow;

final class RowGestureListener implements View.OnTouchListener {
    private DataTable table;
	private Point position;
    private boolean moved;
    
    RowGestureListener(DataTable table) {
    	super();
    	this.table = table;
        position = new Point();
        moved = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	final int action = event.getAction(); 
		final int x = (int) event.getRawX(); 
    	final int y = (int) event.getRawY();
    	TableRow row = (TableRow)v;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The scroll offset at press is kept in extraCount so ScrollEndThread can work out
				// which rows were visible before the scroll.
				table.extraCount = table.verticalScrollView.getScrollY();
				position.x = x;
				position.y = y;
				int rowId = row.getId();
				if (table.selectedRowId != rowId) {
					table.setSelectedRow(rowId);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moved = true;
	            
	            if (table.onVScrollSlideListener != null) {
	            	table.onVScrollSlideListener.onScrollStart();
	            }
				break;
			case MotionEvent.ACTION_UP:
				if (moved) {
					// Pressed at y 100 and released at 115 is a 15-pixel move, so the click is
					// still reported; released at 130 is 30 pixels and is treated as a scroll.
					if (y - position.y > 20 || position.y - y > 20) {// 滚动时抬起
					} else {
						DataTable.notifyRowClick(table, row.getId());
					}
					moved = false;
				} else {
					DataTable.notifyRowClick(table, row.getId());
				}
			default:
				break;
		}
    	return true;
    }
}
