package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * After the price model completes, asks for the item channel for stockCode, then wakes uiHandler.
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
			activity.dataService15.requestItemChannel(stockCode, 0, 3);
			activity.uiHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			activity.updateAdBanner(e.getResult());
			activity.dataService15.model = null;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		}
	}

}
