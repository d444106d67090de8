/*
 * Side a BrokerView draws for; it picks the band color and the sign shown on negative entries.
 */
package com.fennoto.common.common.component;

public enum BrokerType {
	SELL, BUY;
}
