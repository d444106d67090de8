/*
 * Contract for a trade protocol: the request methods return outgoing packet bytes, and
 * decodePacket takes received bytes.
 */
package com.fennoto.trade.service;

import java.util.Map;

public interface TradeConnection {
	static final String TAG = TradeConnection.class.getSimpleName();

	void decodePacket(byte[] data);

	byte[] readPacket();

	byte[] requestLogin(Map params);

	byte[] requestHeartbeat();

	byte[] requestOrder(Map params);

	byte[] requestQuery(Map params);

	byte[] requestModify(Map params);
}
