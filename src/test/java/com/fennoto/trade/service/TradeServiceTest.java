/*
 * Runs TradeService against the trade server stub: @Before starts that stub, sets the
 * ServerConfigHelper values and loads the trade server list from the app's resources as the app's
 * start would, then builds a fresh service, and @After logs it out whatever the test did. Tests
 * log in with a map of request keys and pass the replies to a.a with the data class wanted; the
 * last only round-trips DesCipher.
 */
package com.fennoto.trade.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.a.a;

import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.CurrencyList;
import com.fennoto.ffg.trade.data.ExchangeRateInfo;
import com.fennoto.ffg.trade.data.HoldingInfo;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.ffg.trade.data.SearchResultList;
import com.fennoto.ffg.trade.data.TradeList;
import com.fennoto.ffg.trade.rsaservice.DesCipher;
import com.fennoto.ffg.trade.rsaservice.TradeProtocolCodec;
import com.fennoto.pub.InitInfo;
import com.fennoto.test.StubTest;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.TradeServer;

/** TradeService on the trade server stub (accounts demo/demo123 and new01/init888 there). */
public class TradeServiceTest extends StubTest {
	TradeService service;

	@Before
	public void connect() {
		TradeServer.start();
		Application app = RuntimeEnvironment.getApplication();
		ServerConfigHelper.resourcePackage = app.getPackageName(); // as StartActivity sets them
		ServerConfigHelper.tradePrefix = "";
		InitInfo.loadTradeServers(new DbManager(app), app.getResources());
		// Drops the previous test's service from the static before getInstance.
		TradeService.dataService = null;
		service = TradeService.getInstance(0);
	}

	@After
	public void disconnect() {
		service.logout(null);
	}

	/**
	 * Keys and values alternate; an odd count throws on the last key.
	 */
	static Map map(String... kv) {
		Map m = new HashMap();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	SearchResultList login(String user, String password) {
		return (SearchResultList) a.a(service.login(map("userID", user, "userPWD", password)), SearchResultList.class);
	}

	@Test
	public void loginThenFundsFillTradeState() {
		SearchResultList user = login("demo", "demo123");
		assertEquals("1", user.code);
		assertEquals("1", user.remark); // not a first login
		assertEquals("DEMO", TradeState.userInfo.total);
		double available = Double.parseDouble(TradeState.currencyList.findCurrency(null).availableBalance);
		assertTrue(available > 0);
		ExchangeRateInfo usd = (ExchangeRateInfo) TradeState.exchangeRateList.items.get(1);
		assertEquals("USD 7.8000", usd.currencyType + " " + usd.rateType);

		Map funds = service.queryFundsAndHoldingStock(null);
		CurrencyList cash = (CurrencyList) a.a(funds, CurrencyList.class);
		ReportList holdings = (ReportList) a.a(funds, ReportList.class);
		assertEquals("1", holdings.code);
		// The funds query must report the available balance that the login left in TradeState, to
		// within 0.001.
		assertEquals(available, Double.parseDouble(cash.findCurrency(null).availableBalance), 0.001);
		HoldingInfo hsbc = (HoldingInfo) holdings.items.get(0);
		// 2000 is five board lots of 400, HSBC's lot in the quote stub.
		assertEquals("00005 HSBC HOLDINGS 2000", hsbc.symbol + " " + hsbc.name + " " + hsbc.getVolume());
	}

	OrderDetail todaysOrder(String id) {
		Calendar today = Calendar.getInstance();
		// Today to today; the loop matches the order number, and a miss returns null, which fails
		// the caller on its next read.
		TradeList orders = (TradeList) TradeProtocolCodec.queryHistoryOrders(today, today, true);
		for (Object o : orders.items)
			if (id.equals(((OrderDetail) o).orderNo))
				return (OrderDetail) o;
		return null;
	}

	@Test
	public void newOrderShowsInTodaysOrdersAndCancelChangesIt() {
		login("demo", "demo123");
		Map order = map("OAT", "1", "AID", "demo", "SC", "00005", "OS", "1", "OP", "60.000", "OQ", "300", "TPW", "demo123",
				"OTP", "LO", "EC", "HKEX");
		Map refused = service.handleOrder(order);
		// 300 is no whole number of HSBC's 400-share lots, so the order is refused with -10 and
		// the lot is named in the error text.
		assertEquals("-10", refused.get("result"));
		assertTrue(((String) refused.get("system_errInfo")).contains("board lot 400"));

		order.put("OQ", "400");
		// One lot of 400 is booked; its OID is what todaysOrder searches for.
		String id = (String) service.handleOrder(order).get("OID");
		OrderDetail booked = todaysOrder(id);
		assertEquals("00005 1 60.000 400 1", booked.stockCode + " " + booked.orderSide + " " + booked.orderPrice + " "
				+ booked.orderQuantity + " " + booked.orderStatus);

		// The same map with OAT 3 and the order id acts on the booked order; the reply's OSS and
		// the day's order list both give status 7.
		order.put("OAT", "3");
		order.put("OID", id);
		assertEquals("7", service.handleOrder(order).get("OSS"));
		assertEquals("7", todaysOrder(id).orderStatus);
	}

	@Test
	public void passwordChangeThenLoginWithTheNewOne() {
		assertEquals("0", login("new01", "init888").remark); // first login: must change it
		Map change = map("AID", "new01", "OLPW", "init888", "NLPW", "new888");
		assertEquals("1", service.changePwd(change).get("result"));

		SearchResultList refused = login("new01", "init888");
		assertEquals("-1", refused.code);
		assertTrue(refused.name.length() > 0);
		assertEquals("1", login("new01", "new888").remark);
		// Without this, a later login of new01 with init888 on the same stub meets the refusal
		// checked above; it only runs if every assert before it passed.
		service.changePwd(map("AID", "new01", "OLPW", "new888", "NLPW", "init888")); // as it was
	}

	@Test
	public void desCipherRoundTripAtAnyLength() {
		// Each length fills its own bytes; 13 and 70 aren't multiples of 8, so sealing must pad
		// them, and opening keeps the padding: 13 bytes open to the sealed length with the first
		// 13 equal to the input.
		for (int length : new int[] { 1, 13, 70 }) {
			byte[] data = new byte[length];
			Arrays.fill(data, (byte) length);
			byte[] sealed = DesCipher.encrypt(DesCipher.key, data);
			assertEquals(0, sealed.length % 8);
			byte[] opened = DesCipher.decrypt(DesCipher.key, sealed);
			assertArrayEquals(data, Arrays.copyOf(opened, length));
			assertEquals(sealed.length, opened.length);
		}
	}
}
