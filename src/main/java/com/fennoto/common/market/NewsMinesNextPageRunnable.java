/*
 * Runs on the thread started by the bottom bar's next-page action, after searchStockNews. It calls
 * MarketUtils.waitForModel on stockNewsResult and sends message 0 to the activity handler. On
 * timeout it reports the exception's result, clears the shared model and dismisses the dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class NewsMinesNextPageRunnable implements Runnable {
	private NewsMinesBottomBarListener motionlistener;
	
	NewsMinesNextPageRunnable(NewsMinesBottomBarListener newsMinesBottomBarListener) {
		this.motionlistener = newsMinesBottomBarListener;
	}

	@Override
	public final void run() {
		try {
			MarketUtils.waitForModel(this.motionlistener.activity.stockNewsResult);
			this.motionlistener.activity.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException localQueryTimeoutException) {
			// Clearing the shared model after the report lets the bottom bar's pending-request
			// guard allow a new page request.
			this.motionlistener.activity.onDataChanged(localQueryTimeoutException.getResult());
			this.motionlistener.activity.dataService.model = null;
			if (this.motionlistener.activity.progressDialog != null) {
				this.motionlistener.activity.progressDialog.dismiss();
			}
		}
	}
}
