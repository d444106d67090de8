/*
 * Feeds hand-built reply maps to a(Map, Class) and checks which key is expected in which field,
 * including the mismatched pairings the parser uses, such as a CB list parsed with CurrencyList
 * that gives AccountSummary items. Two helpers build the maps: map takes alternating keys and
 * values, and reply puts a single row under a list key with result set to 1.
 */
package android.support.v4.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennoto.ffg.trade.data.AccountInfo;
import com.fennoto.ffg.trade.data.AccountSummary;
import com.fennoto.ffg.trade.data.CurrencyList;
import com.fennoto.ffg.trade.data.ExchangeRateInfo;
import com.fennoto.ffg.trade.data.HoldingInfo;
import com.fennoto.ffg.trade.data.HoldingList;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.OrderHistoryList;
import com.fennoto.ffg.trade.data.OrderList;
import com.fennoto.ffg.trade.data.OrderSummary;
import com.fennoto.ffg.trade.data.PositionList;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.ffg.trade.data.SearchResultList;
import com.fennoto.ffg.trade.data.StockRecord;
import com.fennoto.ffg.trade.data.TradeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * a(Map, Class) fills each trade data class its callers pass from the decoded reply map.
 */
public class ParseResponseTest {

	/**
	 * Arguments pair up as key then value; an odd count throws when the last key looks for its
	 * value, and a non-String key fails the cast.
	 */
	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	private static Map<String, Object> reply(String key, Map<String, Object> row) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row);
		// Every list reply carries result 1, the value these tests treat as success, next to its
		// one-row list.
		return map("result", "1", key, rows);
	}

	@Test
	public void loginAndSingleOrdersComeFromTopLevelKeys() {
		SearchResultList login = (SearchResultList) a.a(map("result", "1", "userID", "demo", "userPWD", "pw",
				"UN", "Demo User", "system_errInfo", "", "firstlogin", "0"), SearchResultList.class);
		// The login fields land in unexpected places: result in code, userID in name2, userPWD in
		// status, UN in total and firstlogin in remark; system_errInfo is not checked.
		assertEquals("1|demo|pw|Demo User|0", login.code + "|" + login.name2 + "|" + login.status + "|"
				+ login.total + "|" + login.remark);
		OrderDetail today = (OrderDetail) a.a(map("OID", "7", "SC", "00700", "OS", "1", "OP", "350.2",
				"OQ", "100", "OSS", "5", "EXC", "HKEX"), OrderDetail.class);
		assertEquals("7 00700 1 350.2 100 5 HKEX", today.orderNo + " " + today.stockCode + " " + today.orderSide
				+ " " + today.orderPrice + " " + today.orderQuantity + " " + today.orderStatus + " " + today.exchange);
		// This map has no result key, so code stays null.
		assertNull(today.code);
		OrderSummary history = (OrderSummary) a.a(map("OID", "8", "DT", "20261211", "FQ", "200",
				"ORDERSTATUS", "7"), OrderSummary.class);
		assertEquals("8 20261211 200 7", history.orderNo + " " + history.date + " " + history.quantity + " "
				+ history.status);
	}

	@Test
	public void listsFillTheirItemsFromTheirKey() {
		ExchangeRateInfo rate = (ExchangeRateInfo) ((OrderList) a.a(reply("CCYRATE", map("CCY", "USD",
				"RATE", "7.8", "BIDRATE", "7.79", "ASKRATE", "7.81", "BASECCY", "HKD")), OrderList.class)).items.get(0);
		// CCY goes to currencyType, RATE to rateType, BIDRATE to buyRate, ASKRATE to sellRate and
		// BASECCY to midRate.
		assertEquals("USD 7.8 7.79 7.81 HKD", rate.currencyType + " " + rate.rateType + " " + rate.buyRate + " "
				+ rate.sellRate + " " + rate.midRate);
		AccountSummary cash = (AccountSummary) ((CurrencyList) a.a(reply("CB", map("AB", "900", "TB", "1000",
				"PP", "100", "CL", "0")), CurrencyList.class)).items.get(0);
		assertEquals("900 1000 100 0", cash.availableBalance + " " + cash.totalBalance + " " + cash.pendingPayment
				+ " " + cash.creditLimit);
		HoldingInfo holding = (HoldingInfo) ((ReportList) a.a(reply("SR", map("SC", "00005", "SN", "HSBC",
				"QTY", "400", "QOH", "2000", "AP", "61.5", "PC", "62.1")), ReportList.class)).items.get(0);
		// QTY fills previousVolume and QOH fills volume; AP and PC fill avgCost and lastPrice.
		assertEquals("00005 HSBC 400 2000 61.5 62.1", holding.symbol + " " + holding.name + " "
				+ holding.previousVolume + " " + holding.volume + " " + holding.avgCost + " " + holding.lastPrice);
		TradeList todays = (TradeList) a.a(reply("TO", map("OID", "9", "OSQ", "50")), TradeList.class);
		// For TradeList the list's own code takes the reply's result, here 1.
		assertEquals("1 9 50", todays.code + " " + ((OrderDetail) todays.items.get(0)).orderNo + " "
				+ ((OrderDetail) todays.items.get(0)).outstandingQuantity);
		OrderSummary trade = (OrderSummary) ((PositionList) a.a(reply("TH", map("OID", "10", "OP", "61.0")),
				PositionList.class)).items.get(0);
		assertEquals("10 61.0", trade.orderNo + " " + trade.price);
		AccountInfo cashMove = (AccountInfo) ((HoldingList) a.a(reply("CM", map("DT", "20261210", "CC", "HKD",
				"AT", "-500")), HoldingList.class)).items.get(0);
		assertEquals("20261210 HKD -500", cashMove.date + " " + cashMove.currency + " " + cashMove.amount);
		StockRecord stockMove = (StockRecord) ((OrderHistoryList) a.a(reply("SM", map("SC", "00700", "QT", "300",
				"EC", "HKEX")), OrderHistoryList.class)).items.get(0);
		assertEquals("00700 300 HKEX", stockMove.stockCode + " " + stockMove.quantity + " " + stockMove.exchangeCode);
	}

	@Test
	public void aFailedReplyKeepsItsCodeAndAMissingListGivesNull() {
		// A failed result still gives a list, holding the code and no items.
		TradeList failed = (TradeList) a.a(map("result", "-64"), TradeList.class);
		assertEquals("-64", failed.code);
		assertTrue(failed.items.isEmpty());
		// A success without the TO key gives null rather than an empty list, and so does a null
		// map.
		assertNull(a.a(map("result", "1"), TradeList.class));
		assertNull(a.a(null, TradeList.class));
	}
}
