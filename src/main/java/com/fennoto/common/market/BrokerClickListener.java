/*
 * Runnable-style click callback that reports progress to a handler around a blocking fetch.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.OnClickMyListener;

/**
 * Broker gallery tap (off the UI thread): loads the broker list from the server, then reopens
 * the gallery through brokerListHandler (0 loading, 1 loaded, 2 failed).
 */
final class BrokerClickListener implements OnClickMyListener {
	private LoginActivity activity;

	BrokerClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick() {
		activity.brokerListHandler.sendEmptyMessage(0);
		// Blocking network call; a null result means the fetch failed.
		TextStore brokers = activity.fetchBrokerList();
		if (brokers != null) {
			// The list is saved before message 1 is sent, so the handler reopening the gallery
			// finds the new data.
			LoginActivity.saveBrokerInfo(activity, brokers);
			activity.brokerListHandler.sendEmptyMessage(1);
		} else {
			activity.brokerListHandler.sendEmptyMessage(2);
		}
	}
}
