/*
 * Loads DetailList on a worker thread in two dependent steps. First it waits for the StockDetail
 * model and builds the title as the market name followed by the exchange code in brackets. Then it
 * queries list.trade and waits for it, requests the item channel for code and signals
 * list.handler. A timeout at either wait skips the remaining steps and reports the exception's
 * result.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.StockDetail;

final class DetailListLoadTask implements Runnable {
	private DetailList list;
	private final StockDetail model;
	private final String code;

	
	DetailListLoadTask(DetailList list, StockDetail model, String code) {
		this.list = list;
		this.model = model;
		this.code = code;
	}
	
	public final void run() {
		try {
			MarketUtils.waitForModel(model);
			this.list.shortTitle = model.market;
			this.list.title = new StringBuilder(String.valueOf(this.list.shortTitle)).append("[").append(MarketUtils.toExchangeCode(model.name)).append("]").toString();
			this.list.dataService.searchTrade(this.list.trade);
			MarketUtils.waitForModel(this.list.trade);
			this.list.dataService.requestItemChannel(this.code, 0, 1);
			this.list.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			list.onDataChanged(e.getResult());
			list.dataService.model = null;
		}
	}
}
