/*
 * UI-thread handler for the list screens, fed by TableReloadTask with what 1 or 2 and by a K-line
 * request with what 0. For what 0 it checks the shared DataService model and, if it is a finished
 * list result, clears it and opens KLineActivity with the list's codes. For 1 and 2 it pushes the
 * worker's rows and colours into the data table and restores the selection carried in arg1. The
 * progress dialog is closed after what 0 and after what 1.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 列表页面的UI线程处理: 0 为K线数据返回, 1 为 loadData 载入完成, 2 为定时刷新载入完成 (arg1 为要恢复的选中行).
 */
final class TableUpdateHandler extends Handler {
	private MarketDataTableUITemplate template;

	TableUpdateHandler(MarketDataTableUITemplate template) {
		this.template = template;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			DataService ds = DataService.getInstance(0);
			// Only a status-1 ListResult opens the chart; any other model just leaves the dialog
			// to be closed below.
			if (ds.model != null && ds.model.status == 1 && ds.model instanceof ListResult) {
				String[] select = template.getStockInfo();
				if (select == null || select.length < 2) {
					// Null or short selections fall back to the default stock, whose [0] and [1]
					// build the title.
					select = MarketDataTableUITemplate.getDefaultStock();
				}
				ListResult kline = (ListResult) ds.model;
				// 清除数据模型，避免重复打开
				ds.model = null;
				ServerConfigHelper.flagT = false;
				Intent intent = new Intent();
				intent.setClass(template, KLineActivity.class);
				Bundle extras = new Bundle();
				extras.putStringArray("ids", template.getCodeList());
				// Title is the stock name followed by the converted code in square brackets.
				extras.putString("title", select[1] + "[" + MarketUtils.toExchangeCode(select[0]) + "]");
				extras.putSerializable("kline", kline);
				extras.putInt("accuracy", 3);
				intent.putExtras(extras);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				template.startActivity(intent);
				// 默认打开K线时(搜索结果列表)，列表本身关闭
				if (template.klineFlag) {
					template.finish();
				}
			}
			if (template.progressDialog != null) {
				template.progressDialog.dismiss();
			}
			break;
		case 1:
		case 2:
			try {
				if (template.dataTable != null) {
					// Colours and values are set before initUI2 draws the table, and the selection
					// is restored last.
					template.dataTable.setFirstTableRowColorArray(template.buildRowColorsUp());
					template.dataTable.setSecondTableRowColorArray(template.buildRowColorsDown(template.data));
					template.dataTable.setCellValues(template.rows);
					template.dataTable.initUI2(false);
					// arg1 is -1 when there was no table or selection.
					if (msg.arg1 >= 0) {
						template.dataTable.setSelectedRow(msg.arg1);
					}
				}
			} catch (Exception e) {
				// Any exception is only printed, and the finally block still runs.
				e.printStackTrace();
			} finally {
				// 定时刷新不关闭其他操作的进度框
				if (msg.what == 1 && template.progressDialog != null) {
					template.progressDialog.dismiss();
				}
			}
			break;
		}
	}
}
