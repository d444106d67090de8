/*
 * Declares a single no-argument notification, notifyReady, for implementers.
 */
package com.fennoto.ffg.trade.rsaservice;

public interface StatusCallback {
	void notifyReady();
}
