/*
 * Forwards a row click to the table's cell click callback with the stored text view and position.
 */
package com.fennoto.common.common.component;

import android.view.View;
import android.widget.TextView;

final class RowClickListener implements View.OnClickListener {
    private DataTable table;
    private final TextView view;
    private final CellPosition cell;

    RowClickListener(DataTable table, TextView v, CellPosition cp) {
        this.table = table;
        view = v;
        cell = cp;
    }

    @Override
    public final void onClick(View v) {
        // The callback is read at click time, so one set or cleared later still applies.
        if (table.onCellClickListener != null) {
            table.onCellClickListener.onClick(view, cell);
        }
    }
}
