package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * Waits for the refreshed price from the bottom menu, then wakes uiHandler; on timeout it clears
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
			menuListener.activity.uiHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException e) {
			menuListener.activity.updateAdBanner(e.getResult());
			menuListener.activity.dataService15.model = null;
			if (menuListener.activity.progressDialog != null) {
				menuListener.activity.progressDialog.dismiss();
			}
		}
	}

}
