/*
 * Static, app-wide session state for the trade module: the login reply, account credentials, the
 * chosen server and cached query results, with no synchronization.
 * MarketTradeLoginImpl.loginSuccess fills userInfo, accountId, tradePassword and loginState.
 * Loading this class also ensures that ServerConfigHelper.pendingLog holds at least one server
 * entry.
 */
package com.fennoto.trade.service;

import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.ChargeInfo;
import com.fennoto.ffg.trade.data.CurrencyList;
import com.fennoto.ffg.trade.data.HoldingList;
import com.fennoto.ffg.trade.data.OrderHistoryList;
import com.fennoto.ffg.trade.data.OrderList;
import com.fennoto.ffg.trade.data.PositionList;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.ffg.trade.data.SearchResultList;

import java.util.HashMap;

public final class TradeState {

	public static String accountId;
	public static String tradePassword;
	public static String accountName;
	public static int loginState;
	public static String serverName;
	public static int serverIndex;

	public static HashMap symbolCache = new HashMap();

	// fall back to a default server address when none is configured
	static {
		// Runs once, when the class is first used. A fallback entry with port 9000 is added only
		// if the list is still empty, so that index 0 resolves in openSocket.
		if (ServerConfigHelper.pendingLog.size() == 0) {
			NamedItem namedItem = new NamedItem();
			namedItem.code = "192.168.0.50";
			namedItem.kind = 9000;
			ServerConfigHelper.pendingLog.add(namedItem);
		}

	}

	public static SearchResultList userInfo;
	public static ChargeInfo chargeInfo;
	public static CurrencyList currencyList;
	public static ReportList reportList;
	public static PositionList positionList;
	public static HoldingList holdingList;
	public static OrderHistoryList orderHistoryList;
	public static OrderList exchangeRateList;

	public static int loginCounter = 0;
	public static boolean onLoginPage = false;

	/**
	 * Maps an exchange id to a one-letter code; for example, HKG or HKEX gives E and SHA gives B.
	 * A null or unknown id gives an empty string.
	 */
	public static String getExchangeCode(String exchangeId) {
		String ret = "";
		if ("HKG".equals(exchangeId) || "HKEX".equals(exchangeId))
			ret = "E";
		else if ("SZ".equals(exchangeId))
			ret = "A";
		else if ("SS".equals(exchangeId) || "SHA".equals(exchangeId))
			ret = "B";
		else if ("US".equals(exchangeId))
			ret = "N";
		return ret;
	}
}
