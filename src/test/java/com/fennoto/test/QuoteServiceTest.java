/*
 * Runs DataService against the quote stub's real-time port: each test queues that one server,
 * builds the service and logs in, then checks how the replies land in the request models. Each
 * check goes through waitFor, which runs the main looper's queued work between polls until the
 * model's status changes or a timeout passes. StubTest's @Before runs ahead of this class's, so
 * the statics are already reset when the server is queued.
 */
package com.fennoto.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BlockList;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.model.Quote;
import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import stubs.QuoteServer;

/** DataService on the quote stub: the login, requests filling their models, and the replies it must drop. */
public class QuoteServiceTest extends StubTest {
	DataService service;

	@Before
	public void realTimeServer() {
		NamedItem server = new NamedItem();
		server.code = "quote.primary.example";
		// Port 7709, where the stub checks logins against its ACCOUNTS and answers a stock's price
		// with 15064 and a 10-level book.
		server.kind = QuoteServer.REALTIME_PORT;
		server.index = 1;
		// StubTest empties this list before each test, so this is its only entry.
		ServerConfigHelper.pendingRequests.add(server);
		service = DataService.getInstance(0);
	}

	@Test
	public void loginThenPriceKLineAndMultiStockFillTheirModels() throws Exception {
		assertEquals(0, service.login("demo", "demo123", ""));
		assertEquals(0, ServerConfigHelper.connState);

		Attachment price = new Attachment();
		price.title = "E00005";
		service.searchPrice(price);
		assertTrue(waitFor(() -> price.status == 1, 5000));
		// 15064 is the stub's reply to a stock price request on the real-time port; the delayed
		// port gives 15007 and an index 15008.
		assertEquals(15064, price.flag);
		IndicatorValues quote = (IndicatorValues) price.payload;
		assertEquals("HSBC HOLDINGS", quote.name);
		assertEquals(62.35f, quote.prevClose, 0);
		// 6.24 is just over 10% of 62.35 (6.235), the farthest the stub's move() lets the last
		// price go from the previous close.
		assertTrue(quote.lastPrice > 0 && Math.abs(quote.lastPrice - quote.prevClose) <= 6.24f);

		ListResult kLine = new ListResult();
		kLine.title = "E00005";
		kLine.total = 3;
		kLine.page = 1;
		kLine.pageSize = 60;
		service.searchKLine(kLine);
		assertTrue(waitFor(() -> kLine.status == 1, 5000));
		// Page 1 of size 60 takes the stub's newest 60 daily bars, which it returns oldest first.
		assertEquals(60, kLine.rows.size());
		// So the last row is today's bar, dated with the same ymd(TODAY) that the price reply
		// carried.
		assertEquals(quote.date, ((Quote) kLine.rows.lastElement()).time);

		BlockList block = new BlockList();
		block.codes = new String[] { "E00700", "EHSI" };
		block.count = 2;
		service.searchMultiStock(block);
		assertTrue(waitFor(() -> block.status == 1, 5000));
		assertEquals("TENCENT", ((StockItem) block.members.get(0)).name);
		assertEquals("HANG SENG INDEX", ((StockItem) block.members.get(1)).name);
	}

	@Test
	public void wrongPasswordFailsTheLogin() {
		// The stub gives a known user with a wrong password result 1; -1 is also where StubTest
		// left the state.
		assertEquals(1, service.login("demo", "demo12", ""));
		assertEquals(-1, ServerConfigHelper.connState);
	}

	@Test
	public void replyForAnotherModelLeavesThePendingRequestWaiting() throws Exception {
		assertEquals(0, service.login("vip", "vip888", ""));
		ListResult kLine = new ListResult();
		kLine.title = "E00001";
		// Makes the K-line the pending model without sending its request.
		service.model = kLine;
		// a chart request (15012, answered 15013) from elsewhere while the K-line waits
		ByteBuffer chart = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN).putInt(56).putShort((short) 15012);
		// The frame as the stub parses it: the 33-byte key at offset 6, which must equal the
		// login's key, the code at 39, then three shorts; 4+2+33+11+2+2+2 make the 56 bytes.
		chart.put(ServerConfigHelper.keyBuffer).put(Arrays.copyOf("E00001".getBytes(), 11)).putShort((short) 7).putShort((short) 1);
		long sent = System.currentTimeMillis();
		service.conn.send2(chart.putShort((short) 30).array());
		// activeTime reaching the send time is taken as the 15013 reply having come in.
		assertTrue(waitFor(() -> service.activeTime >= sent, 5000));
		// 300 ms of looper work must then leave the K-line untouched, as 15013 is no answer to it.
		assertFalse(waitFor(() -> kLine.status != 0, 300));
		assertTrue(kLine.rows.isEmpty());
	}
}
