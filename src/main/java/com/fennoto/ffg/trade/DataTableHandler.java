/*
 * Drives the data table screen on the handler's thread through three message codes. Code 2, posted
 * after the request finishes, starts DataLoadRunnable on a new thread; that runnable posts code 1,
 * which paints colors and rows into the table and reports an error or empty result. Code 0 opens
 * KLineActivity from a list result left in DataService and consumes that result. Codes 0 and 1
 * both dismiss the progress dialog.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.KLineActivity;
import com.fennoto.common.market.MarketDataTableUITemplate;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DataTableHandler extends Handler {
	DataTableTemplateActivity activity;
	
	DataTableHandler(DataTableTemplateActivity dataTableTemplateActivity) {
		this.activity = dataTableTemplateActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			DataService ds = DataService.getInstance(0);
			if (ds.model != null && ds.model.status == 1 && ds.model instanceof ListResult) {
				activity.getColumnKeys();
				activity.getFieldNames();
				String[] defaultStockInfos = MarketDataTableUITemplate.getDefaultStock();
				String legend = defaultStockInfos[0];
				// The title is the default stock's second entry followed by the exchange code of
				// its first entry in square brackets; the first entry alone is passed as ids.
				String title = defaultStockInfos[1]+"["+MarketUtils.toExchangeCode(defaultStockInfos[0])+"]";
				ListResult temp = (ListResult)ds.model;
				// Clearing the model stops a later code 0 from opening the same chart again.
				ds.model = null;
				ServerConfigHelper.flagT = false;
				Intent intent = new Intent();
				intent.setClass(activity, KLineActivity.class);
				Bundle extras = new Bundle();
				extras.putStringArray("ids", new String[]{legend});
				extras.putString("title", title);
				extras.putSerializable("kline", temp);
				extras.putInt("accuracy", 3);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				// On screens with load-more enabled, this screen is closed after the chart opens.
				if (activity.isLoadMoreEnabled()) {
					activity.finish();
				}
			}
			// Runs whether or not a chart was opened.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;
		case 1: 
			try {
				int[] rowColors = ((DataTableTemplateActivity) activity).getSecondRowColors(((DataTableTemplateActivity) activity).dataModel);
				int[] firstRowColors = ((DataTableTemplateActivity) activity).getFirstRowColors(((DataTableTemplateActivity) activity).dataModel);
				if (activity.dataTable != null) {
					activity.dataTable.setSecondTableRowColorArray(rowColors);
					activity.dataTable.setFirstTableRowColorArray(firstRowColors);
					activity.dataTable.setCellValues(((DataTableTemplateActivity) activity).rowData);
					activity.dataTable.initUI2(false);
				}
				// A model whose code is not "1" shows its own result message; otherwise a missing
				// model, or one with no items (e.g. code "1" with zero items), shows message
				// "-32".
				if (((DataTableTemplateActivity) activity).dataModel != null && !"1".equals(((DataTableTemplateActivity) activity).dataModel.code)) {
					TradeMessages.showResultMessage(activity, ((DataTableTemplateActivity) activity).dataModel);
				} else if (((DataTableTemplateActivity) activity).dataModel == null || ((DataTableTemplateActivity) activity).dataModel.getItems().size() == 0) {
					TradeMessages.showMessage(activity, "-32");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.dataTable.setCellValues(null);
				activity.dataTable.initUI2(false);
			} finally {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
			}
			break;
		case 2: 
			new Thread(new DataLoadRunnable(this)).start();
			break;
		}
	}
}
