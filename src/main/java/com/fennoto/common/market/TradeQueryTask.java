package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * Background wait for a trade reply. waitForModel blocks on tradeModel, and then the dialog's
 * handler gets an empty message. If QueryTimeoutException is thrown, tradeModel itself, not the
 * exception's result, goes to retryNetworkRequest, the shared model is cleared and the dialog
 * closes.
 */
final class TradeQueryTask implements Runnable {

	private TradeQueryDialog ownerDialog;
	private final BaseActivity activity;

	TradeQueryTask(TradeQueryDialog tradeQueryDialog, BaseActivity baseactivity) {
		ownerDialog = tradeQueryDialog;
		activity = baseactivity;
	}

	@Override
	public final void run() {
		try {
			MarketUtils.waitForModel(ownerDialog.tradeModel);
			ownerDialog.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException ex) {
			MarketUtils.retryNetworkRequest(activity, ownerDialog.tradeModel);
			ownerDialog.dataService.model = null;
			if (ownerDialog.progressDialog != null)
				ownerDialog.progressDialog.dismiss();
		}
	}
}
