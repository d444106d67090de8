/*
 * Waits on a worker thread for list.klineRequest and then sends an empty message to
 * list.loadHandler. On a timeout it passes the exception's result to onDataChanged and clears the
 * pending model.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class DetailListKlineTask implements Runnable {
	private DetailList list;
	
	DetailListKlineTask(DetailList list) {
		this.list = list;
	}
	
	public final void run() {
		try {
			MarketUtils.waitForModel(list.klineRequest);
			list.loadHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			list.onDataChanged(e.getResult());
			list.dataService.model = null;
		}
		
	}
}
