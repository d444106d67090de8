/*
 * Background job that fills in the stock title from the detail model once it arrives, then runs
 * the K-line search and waits for it. After that it requests the item channel for the code and
 * posts message 0 to ioHandler for main-thread handling.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.StockDetail;

final class KLineSearchRunnable implements Runnable {
	private KLineActivity activity;
	private final StockDetail model;
	private final String code;

	KLineSearchRunnable(KLineActivity kLineActivity, StockDetail stock,
			String itemCode) {
		activity = kLineActivity;
		model = stock;
		code = itemCode;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(model);
			activity.displayTitle = model.market;
			StringBuilder sb = new StringBuilder();
			sb.append(activity.displayTitle);
			sb.append("[");
			sb.append(MarketUtils.toExchangeCode(model.name));
			sb.append("]");
			// stockTitle is market plus the bracketed exchange code, e.g. "X[Y]".
			activity.stockTitle = sb.toString();
			// Each request waits for the previous wait to succeed, so a timeout on the detail
			// means no K-line search and no channel request.
			activity.dataService.searchKLine(activity.kLineData);
			MarketUtils.waitForModel(activity.kLineData);
			activity.dataService.requestItemChannel(code, 0, 1);
			activity.ioHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException queryTimeoutException) {
			// A timeout passes the exception's result to onDataChanged, clears the shared model
			// and dismisses the loading dialog if it exists.
			activity.onDataChanged(queryTimeoutException.getResult());
			activity.dataService.model = null;
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
		}
	}
}
