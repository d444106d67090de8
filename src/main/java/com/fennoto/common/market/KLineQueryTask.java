/*
 * Background part of a K-line query. It blocks in MarketUtils.waitForModel on the request, then
 * posts an empty message to the dialog's handler. If QueryTimeoutException is thrown, it passes
 * the exception's result to retryNetworkRequest, clears the shared model and dismisses the
 * progress dialog.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class KLineQueryTask implements Runnable {

	private KLineQueryDialog ownerDialog;
	private final BaseActivity baseActivity;

	KLineQueryTask(KLineQueryDialog queryDialog, BaseActivity baseactivity) {
		ownerDialog = queryDialog;
		baseActivity = baseactivity;
	}

	@Override
	public final void run() {
		try {
			MarketUtils.waitForModel(ownerDialog.klineModel);
			ownerDialog.handler.sendEmptyMessage(0);
		} catch (QueryTimeoutException ex) {
			MarketUtils.retryNetworkRequest(baseActivity, ex.getResult());
			ownerDialog.dataService.model = null;
			if (ownerDialog.progressDialog != null)
				ownerDialog.progressDialog.dismiss();
		}
	}
}
