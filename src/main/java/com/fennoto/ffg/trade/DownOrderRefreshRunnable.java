/*
 * Wraps the static DownOrderActivity.loadClickPrice call for one activity so it can run as a
 * Runnable.
 */
package com.fennoto.ffg.trade;

final class DownOrderRefreshRunnable implements Runnable {
	private DownOrderActivity activity;
	
	DownOrderRefreshRunnable(DownOrderActivity downOrderActivity) {
		this.activity = downOrderActivity;
	}

	@Override
	public void run() {
		DownOrderActivity.loadClickPrice(activity);
	}
}
