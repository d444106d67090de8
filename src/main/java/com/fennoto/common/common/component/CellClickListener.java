/*
 * Forwards a cell click to the table's cell click callback, passing the stored text view and
 * position rather than the clicked view.
 */
package com.fennoto.common.common.component;

import android.view.View;
import android.widget.TextView;

final class CellClickListener implements View.OnClickListener {
    private DataTable table;
    private final TextView view;
    private final CellPosition cell;

    CellClickListener(DataTable table, TextView v, CellPosition c) {
        this.table = table;
        view = v;
        cell = c;
    }

    @Override
    public final void onClick(View v) {
        // The callback is read on every click, so one set or cleared after this listener is built
        // still takes effect.
        if (table.onCellClickListener != null) {
            table.onCellClickListener.onClick(view, cell);
        }
    }
}
