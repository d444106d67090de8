/*
 * Runs after the refresh click's delay. It makes the refresh button visible again (0) and then
 * calls loadMore on the listener's activity.
 */
package com.fennoto.common.market;

import android.widget.Button;

 final class NewsListRefreshDelayRunnable implements Runnable {
	private NewsListRefreshClickListener listener;
	private final Button refreshButton;

	NewsListRefreshDelayRunnable(NewsListRefreshClickListener listener, Button paramButton) {
		this.listener = listener;
		refreshButton = paramButton;
	}

	@Override
	public final void run() {
		refreshButton.setVisibility(0);
		this.listener.activity.loadMore();
	}
}
