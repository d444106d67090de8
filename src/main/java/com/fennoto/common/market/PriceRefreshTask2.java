package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * Waits for the refreshed price from the bottom menu, then wakes messageHandler; on timeout it clears
 * the model and closes the dialog.
 */
final class PriceRefreshTask2 implements Runnable{
	private PriceBottomMenuListener menuListener;
	
	PriceRefreshTask2(PriceBottomMenuListener menuListener){
		this.menuListener=menuListener;
	}

	public void run() {
		try {
			MarketUtils.waitForModel(menuListener.activity.stockPrice);
			menuListener.activity.messageHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			menuListener.activity.onDataChanged(e.getResult());
			menuListener.activity.dataService.model = null;
			if (menuListener.activity.progressDialog != null) {
				menuListener.activity.progressDialog.dismiss();
			}
		}
	}

}
