/*
 * Callback interface that hands a table cell tap to its listener as the tapped view plus its
 * CellPosition.
 */
package android.support.v4.app;

import android.view.View;

import com.fennoto.common.common.component.CellPosition;

/**
 * 表格单元格点击监听 (DataTable).
 */
public interface m {
    void onClick(View view, CellPosition position);
}
