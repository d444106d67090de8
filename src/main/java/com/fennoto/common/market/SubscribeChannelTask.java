package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * After the price model completes, asks for the item channel for stockCode, then wakes messageHandler.
 * On timeout it clears the model.
 */
final class SubscribeChannelTask implements Runnable {
	private final String stockCode;
	private PriceDetail activity;
	
	SubscribeChannelTask(PriceDetail activity,String stockCode){
		this.activity=activity;
		this.stockCode=stockCode;
	}

	public final void run() {
		try {
			MarketUtils.waitForModel(activity.stockPrice);
			activity.dataService.requestItemChannel(stockCode, 0, 3);
			activity.messageHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			activity.onDataChanged(e.getResult());
			activity.dataService.model = null;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		}
	}

}
