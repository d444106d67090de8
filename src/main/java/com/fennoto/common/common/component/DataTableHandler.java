/*
 * Runs table updates on its own thread in response to numbered messages. Codes 1 to 4 build the
 * two header rows and two data tables, 5 lines the header scroll up with a given horizontal scroll
 * view, and 6 and 7 refresh one or several rows. Background threads such as HorizontalScrollThread
 * post here instead of touching views directly. Any exception during handling is printed and
 * dropped, so a malformed message does not stop the message loop.
 */
package com.fennoto.common.common.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.HorizontalScrollView;
import android.widget.TableRow;

import java.util.Iterator;
import java.util.Map;

/**
 * 根据消息类型更新UI
 */
final class DataTableHandler extends Handler {
    private DataTable table;

    DataTableHandler(DataTable table) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so messages are handled on that thread.
        super();
        this.table = table;
    }

    @Override
    @SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 1:	// 创建第一个表头
                    table.buildFirstHeaderRow();
                    break;
                case 2:	// 创建第二个表头
                    table.buildSecondHeaderRow();
                    break;
                case 3:	// 创建第一个数据表
                	table.buildFirstDataTable();
                	break;
                case 4:	// 创建第二个数据表
                	table.buildSecondDataTable();
                	break;
                case 5:	// 同步表头滚动
                	// msg.obj must be the HorizontalScrollView the header should follow;
                	// HorizontalScrollThread sends code 5 this way.
                	HorizontalScrollView scrollView = (HorizontalScrollView) msg.obj;
                	DataTable.syncScroll(table, scrollView);
                    break;
                case 6:	// 更新一行数据
                    // For one row, obj holds a TableRow pair at index 0 and 1, and the data bundle
                    // carries the RowData under "rowData".
                    TableRow[] rows = (TableRow[])msg.obj;
                    Bundle bundle0 = msg.getData();
                    RowData rowData = (RowData) bundle0.getSerializable("rowData");
                    int[] noNeedToUpdateCols = bundle0.getIntArray("noNeedToUpdateCols");
                    // Without "noNeedToUpdateCols" the whole row is refreshed, and
                    // "isNeedUpdateBaseCell" reads as false if it is missing; with the array
                    // present, updateRowCells gets the listed columns instead.
                    if (noNeedToUpdateCols == null) {
                    	boolean isNeedUpdateBaseCell = bundle0.getBoolean("isNeedUpdateBaseCell");
                    	DataTable.updateRowData(table, rows[0], rows[1], rowData, isNeedUpdateBaseCell);
					}else {
						DataTable.updateRowCells(table, rows[0], rows[1], rowData, noNeedToUpdateCols);
					}
                    break;
                case 7:	// 更新多行数据
                    Bundle bundle1 = msg.getData();
                    // Several rows arrive as a map from each RowData to its TableRow pair; the
                    // column-list choice is made once and applied to every entry.
                    Map<RowData, TableRow[]> map = (Map<RowData, TableRow[]>) msg.obj;
                    Iterator<RowData> it = map.keySet().iterator();
                    
                    int[] noNeedToUpdateCol = bundle1.getIntArray("noNeedToUpdateCols");
                    if (noNeedToUpdateCol == null) {
	                    boolean isNeedUpdateBaseCell = bundle1.getBoolean("isNeedUpdateBaseCell");
	                    while (it.hasNext()) {
	                        RowData rowDataTmp = it.next();
	                        TableRow[] rowsTmp = map.get(rowDataTmp);
	                        DataTable.updateRowData(table, rowsTmp[0], rowsTmp[1], rowDataTmp, isNeedUpdateBaseCell);
	                    }
					}else{
						 while (it.hasNext()) {
		                        RowData rowDataTmp = it.next();
		                        TableRow[] rowsTmp = map.get(rowDataTmp);
		                        DataTable.updateRowCells(table, rowsTmp[0], rowsTmp[1], rowDataTmp, noNeedToUpdateCol);
		                    }
					}
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
