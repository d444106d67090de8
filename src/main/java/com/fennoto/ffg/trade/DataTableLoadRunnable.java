/*
 * First background step of a table load: sets tradeService and dataModel, then posts message 2
 * from finally so the row-building step starts even if the request throws.
 */
package com.fennoto.ffg.trade;

import com.fennoto.trade.service.TradeService;

final class DataTableLoadRunnable implements Runnable {
	private DataTableTemplateActivity activity;
	
	DataTableLoadRunnable(DataTableTemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.tradeService = TradeService.getInstance(0);
			activity.dataModel = activity.requestData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			((DataTableTemplateActivity) activity).handler.sendEmptyMessage(2);
		}
	}
}
