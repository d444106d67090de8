/*
 * Callbacks for a scroll starting and ending, the end carrying four visible-row indices.
 */
package com.fennoto.common.common.component;

public interface OnScrollListener {
    public void onScrollStart();

    public void onScrollEnd(int firstVisibleIndex, int lastVisibleIndex, int oldFirstVisibleIndex, int oldLastVisibleIndex);
}
