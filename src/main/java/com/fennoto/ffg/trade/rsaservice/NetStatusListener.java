/*
 * Implemented by an activity to receive NetworkMonitor's new status code whenever it changes.
 */
package com.fennoto.ffg.trade.rsaservice;

public interface NetStatusListener {
	void onNetStatusChanged(int status);
}
