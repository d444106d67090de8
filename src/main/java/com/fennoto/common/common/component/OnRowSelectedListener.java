/*
 * Callback that receives a single int identifying a selected row.
 */
package com.fennoto.common.common.component;

public interface OnRowSelectedListener {
    public void onRowSelected(int row);
}
