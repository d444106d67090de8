/*
 * Worker started by the bottom-menu refresh: it waits for the owner's list.trade and then sends a
 * message to list.handler. On a timeout it reports the exception's result through onDataChanged
 * and clears dataService.model, which lets a later refresh start.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class DetailListRefreshTask implements Runnable {
	private DetailListBottomMenuListener owner;

	DetailListRefreshTask(DetailListBottomMenuListener owner){
		this.owner = owner;
	}
	
	public final void run() {
		try {
			MarketUtils.waitForModel(this.owner.list.trade);
			this.owner.list.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			this.owner.list.onDataChanged(e.getResult());
			this.owner.list.dataService.model = null;
		}
	}
}
