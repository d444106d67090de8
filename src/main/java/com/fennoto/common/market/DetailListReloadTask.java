/*
 * Reloads DetailList off the UI thread. Once the StockDetail model is complete, shortTitle and
 * title are rebuilt from its market and exchange code. The trade query is then issued and awaited,
 * and the item channel for code is requested with arguments 0 and 1 before list.handler is
 * signalled. Any timeout ends the run early, passes the exception's result to onDataChanged and
 * clears dataService.model.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.StockDetail;

final class DetailListReloadTask implements Runnable {
	private DetailList list;
	private final StockDetail model;
	private final String code;

	
	DetailListReloadTask(DetailList list, StockDetail model, String code) {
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
