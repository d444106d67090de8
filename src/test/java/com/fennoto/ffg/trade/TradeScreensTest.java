/*
 * Walks the trade screens end to end against the trade stub, logging in as demo through the home
 * screen's Trade icon. funds, order, place and confirm chain the steps from login to an order
 * confirmation, and next, dialog and rows wait up to 20 s for the activity, dialog or table data
 * that each step produces. Some tests talk to the stub directly through RSADataServiceImpl or read
 * its private fields by reflection, to place an order, simulate a login from a second device, or
 * compute the rows expected. The @After step pauses and then logs out, so every test starts
 * without a trade session, and the password test restores demo123 in a finally block.
 */
package com.fennoto.ffg.trade;

import static com.fennoto.common.market.StartFlow.label;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.tap;
import static com.fennoto.common.market.StartFlow.type;
import static com.fennoto.common.market.StartFlow.view;
import static com.fennoto.test.StubTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.a.a;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TableRow;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.market.HomeScreen;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.StartFlow;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.rsaservice.RSADataServiceImpl;
import com.fennoto.test.StubTest;
import com.fennoto.trade.service.TradeService;
import com.fennoto.trade.service.TradeState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TradeServer;

/** The trade jobs from the home screen's Trade icon, on the trade stub's account demo/demo123. */
public class TradeScreensTest extends StubTest {
	/** the next activity started, of class c, built and shown */
	static <T extends Activity> T next(Class<T> c) throws InterruptedException {
		return StartFlow.open(c, StartFlow.started(c, 20000));
	}

	/** the alert dialog showing this title */
	static AlertDialog dialog(String title) throws InterruptedException {
		return StartFlow.dialog(title, 20000);
	}

	static CharSequence[][] rows(DataTable t) throws InterruptedException {
		// getCellValues stays null until the table receives its data; after 20 s the assertion
		// fails with the message "rows".
		assertTrue("rows", waitFor(() -> t.getCellValues() != null, 20000));
		return t.getCellValues();
	}

	/** a finger's tap on a table row, once the table has built it */
	static void tapRow(DataTable t, int row) throws InterruptedException {
		// Table rows use their index as view id, so the wait ends once that row exists. A down and
		// then an up at (1,1) make a tap through the row's own touch dispatch.
		assertTrue(waitFor(() -> t.findViewById(row) instanceof TableRow, 20000));
		View r = t.findViewById(row);
		r.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Builds a raw map from alternating key and value arguments. An odd count throws on the last
	 * key, and a repeated key keeps its later value.
	 */
	static Map map(String... kv) {
		Map m = new HashMap();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * Kept per test instance: a test may set it, for example to a delayed login, before calling
	 * funds, which otherwise opens the normal home screen.
	 */
	MainActivity home;

	/** home screen, Trade, log in and agree to the disclaimer: the funds screen */
	FundsActivity funds(String password) throws InterruptedException {
		if (home == null)
			home = HomeScreen.open();
		// Grid item 4 of the home screen is the Trade icon; the disclaimer titled system_duty has
		// to be accepted before the funds screen opens.
		shadowOf((GridView) view(home, "GridView")).performItemClick(4);
		LoginActivity login = next(LoginActivity.class);
		type(login, "LoginIdText", "demo");
		type(login, "LoginPwdText", password);
		view(login, "LoginOk").performClick();
		dialog(string("system_duty")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return next(FundsActivity.class);
	}

	/** the order screen from the funds screen, with stock 5 looked up on the quote server */
	static DownOrderActivity order(FundsActivity funds) throws InterruptedException {
		tap(funds, "bottomToolBar", 1);
		DownOrderActivity order = next(DownOrderActivity.class);
		type(order, "stockCodeEditText", "5");
		// Moving focus from the code field to the price field starts the lookup, and the wait
		// below then needs the quote to have arrived.
		order.stockPriceEdit.requestFocus();
		assertTrue(waitFor(() -> order.quote != null, 20000)); // name, then the quote, from the quote server
		assertEquals("HSBC HOLDINGS", order.stockNameText.getText().toString());
		return order;
	}

	/** fills price and quantity and presses the order button: the confirmation, past a price band question if asked */
	static Dialog place(DownOrderActivity order, String price, String quantity) throws InterruptedException {
		type(order, "stockPriceEditText", price);
		type(order, "stockNumberEditText", quantity);
		view(order, "buyButton").performClick();
		return confirm();
	}

	static Dialog confirm() throws InterruptedException {
		// Waits for either the confirmation or a showing alert, the price band question. && binds
		// tighter than ||, so a stale alert only counts if it is still showing.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderConfirmDialog
				|| ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
		// Answering the question positively leads on to the confirmation, which the second wait
		// then requires.
		if (!(ShadowDialog.getLatestDialog() instanceof OrderConfirmDialog))
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderConfirmDialog, 20000));
		return ShadowDialog.getLatestDialog();
	}

	@After
	public void logout() throws InterruptedException {
		// A condition that is never true makes this a plain 1 s pause; logging out afterwards
		// leaves no session for the next test.
		waitFor(() -> false, 1000); // what the screens still have under way ends with this test
		if (TradeService.dataService != null)
			TradeService.dataService.logout(null);
	}

	@Test
	public void serverListUpdateThenFirstLoginAsksForANewPassword() throws Exception {
		shadowOf((GridView) view(HomeScreen.open(), "GridView")).performItemClick(4);
		LoginActivity login = next(LoginActivity.class);
		// Refreshing and accepting the alert replaces the server list with the one from the web
		// host, which must hold exactly "hk-trade".
		view(login, "RefreshServer").performClick();
		dialog(string("alert_info")).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the list from the web host
		assertTrue(waitFor(() -> ((Spinner) view(login, "ServerList")).getCount() == 1
				&& "hk-trade".equals(String.valueOf(((Spinner) view(login, "ServerList")).getItemAtPosition(0))), 20000));
		type(login, "LoginIdText", "new01"); // the stub's user whose first login is pending
		type(login, "LoginPwdText", "init888");
		view(login, "LoginOk").performClick();
		assertTrue(waitFor(() -> login.changePwdDialog.isShowing(), 20000));
		// The dialog title is change_pass_title with the user id filled in.
		assertEquals(String.format(string("change_pass_title"), "new01"), ((TextView) view(login.changePwdDialog, "changPWDTitle")).getText().toString());
		view(login.changePwdDialog, "keyCancel").performClick();
		assertFalse(login.changePwdDialog.isShowing());
	}

	@Test
	public void fundsAndHoldingsAreTheAccountsOnTheServer() throws Exception {
		FundsActivity funds = funds("demo123");
		CharSequence[][] rows = rows(funds.dataTable);
		// the stub's demo bought 2000 of 00005 at 58.20 and 300 of 00700 at 352.00 out of 1,000,000
		assertEquals("00005 HSBC HOLDINGS 2,000 58.200", rows[0][0] + " " + rows[0][1] + " " + rows[0][3] + " " + rows[0][4]);
		assertEquals("00700 TENCENT 300 352.000", rows[1][0] + " " + rows[1][1] + " " + rows[1][3] + " " + rows[1][4]);
		assertEquals(label("trade_market_list", "HKEX"), rows[1][2]);
		List<String> drawn = new ArrayList<>();
		funds.fundsView.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		// The expected cash is 1,000,000 - 2000 × 58.20 - 300 × 352.00 = 778,000, passed to a.a
		// with 2 to get the text the funds view draws.
		assertTrue(drawn.toString(), drawn.contains(a.a(1000000 - 2000 * 58.20 - 300 * 352.00, 2)));
		assertTrue(drawn.contains("DEMO"));
		// the stub's demo is a cash account: its credit limit, no margin rows
		assertTrue(drawn.contains(string("ffg_trade_account_type_cash")) && drawn.contains(string("ffg_trade_credit_limit")));
		assertFalse(drawn.contains(string("ffg_trade_margin_value")));
	}

	@Test
	public void buyOrderShowsInTodaysOrders() throws Exception {
		DownOrderActivity order = order(funds("demo123"));
		// Captured before the order is placed and only checked for being non-empty at the end.
		String before = order.totalText.getText().toString();
		type(order, "stockPriceEditText", "60.00"); // more than 20 ticks under the stub's bid of about 62.65
		type(order, "stockNumberEditText", "400");
		view(order, "buyButton").performClick();
		assertEquals(string("trade_common_trade_buy_tips"), String.valueOf(shadowOf(dialog(string("alert_info"))).getMessage()));
		// The negative button dismisses the price band question and keeps the order screen, so the
		// price can be changed and sent again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		type(order, "stockPriceEditText", "62.00"); // near the bid: no question, and under the price the stub fills at
		view(order, "buyButton").performClick();
		// Running the main looper's pending work lets the confirmation dialog appear before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof OrderConfirmDialog);
		assertEquals("HSBC HOLDINGS", ((TextView) view(confirm, "StockName")).getText().toString());
		view(confirm, "ButtonOk").performClick();
		dialog(string("trade_system_title_info")).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // View orders
		OrderList list = next(OrderList.class);
		CharSequence[][] rows = rows(list.dataTable);
		// The newly placed order is expected in the last row of today's orders.
		CharSequence[] last = rows[rows.length - 1];
		String queued = label("ffg_trade_orderstatus_list", "1"), buy = label("trade_orderside_list", "1"),
				limit = label("ffg_trade_tradetypelist", "LO");
		// Column 6 is left out of the comparison; columns 7 and 8 carry side and order type.
		assertEquals(String.join(" ", "HSBC HOLDINGS 00005", label("trade_market_list", "HKEX"), "62.000 400", queued, buy, limit),
				String.join(" ", last[0], last[1], last[2], last[3], last[4], last[5], last[7], last[8]));
		assertFalse(before.isEmpty());

		tapRow(list.dataTable, rows.length - 1); // its detail
		OrderDetailActivity detail = next(OrderDetailActivity.class);
		assertTrue(waitFor(() -> detail.valueViews != null && detail.valueViews[0].getText().length() > 0, 20000));
		// Detail fields 0, 1, 5, 7, 8 and 11 must match the list row, with last[11] being the
		// order id the cancel test also finds in column 11.
		assertEquals(String.join(" ", "HSBC HOLDINGS 00005", queued, buy, limit, last[11]), String.join(" ", detail.valueViews[0].getText(),
				detail.valueViews[1].getText(), detail.valueViews[5].getText(), detail.valueViews[7].getText(),
				detail.valueViews[8].getText(), detail.valueViews[11].getText()));
	}

	@Test
	public void holdingDetailThenSellIt() throws Exception {
		FundsActivity funds = funds("demo123");
		// Row 1 is the 00700 holding, read before tapping so its columns can be compared with the
		// detail.
		CharSequence[] row = rows(funds.dataTable)[1];
		tapRow(funds.dataTable, 1);
		// Built through a controller rather than open so the test can pause and resume the detail
		// after the sell order.
		ActivityController<StockDetailActivity> shown = Robolectric.buildActivity(StockDetailActivity.class,
				StartFlow.started(StockDetailActivity.class, 20000)).setup();
		StockDetailActivity detail = shown.get();
		assertTrue(waitFor(() -> detail.valueViews != null && detail.valueViews[0].getText().length() > 0, 20000));
		assertEquals("00700 TENCENT 300", detail.valueViews[0].getText() + " " + detail.valueViews[1].getText() + " "
				+ detail.valueViews[3].getText());
		// avg cost, last and T+2 as the holdings table shows them
		assertEquals(row[4] + " " + row[7] + " " + row[11], detail.valueViews[4].getText() + " " + detail.valueViews[7].getText() + " "
				+ detail.valueViews[11].getText());
		// Toolbar index 0 steps back to the previous holding, 00005, so Sell at index 2 starts the
		// sell order for HSBC HOLDINGS with type S.
		tap(detail, "bottomToolBar", 0); // previous
		assertTrue(waitFor(() -> "00005".equals(detail.valueViews[0].getText().toString()), 20000));
		tap(detail, "bottomToolBar", 2); // Sell
		DownOrderActivity sell = next(DownOrderActivity.class);
		assertTrue(waitFor(() -> sell.quote != null, 20000));
		assertEquals("S HSBC HOLDINGS", sell.currentType + " " + sell.stockNameText.getText());
		place(sell, "64.10", "400"); // whole ticks of 0.05, which the sell check once read as off the tick
		// After pausing and resuming, the detail reloads and must still show 00005, not the first
		// holding or the one opened.
		shown.pause().resume(); // back from the order: still the holding it was left on
		assertTrue(waitFor(() -> !detail.progressDialog.isShowing(), 20000));
		assertEquals("00005", detail.valueViews[0].getText().toString());
	}

	@Test
	public void snapshotOfADelayedLoginFillsThePriceAndCountsDown() throws Exception {
		// Set before funds so that it reuses this delayed home screen instead of opening the
		// normal one.
		home = HomeScreen.delayed();
		DownOrderActivity order = order(funds("demo123"));
		view(order, "webPriceButton").performClick(); // Snapshot, offered to a delayed login
		assertTrue(waitFor(() -> !order.progressDialog.isShowing(), 20000));
		assertEquals(string("trade_clickprice_update_success"), ShadowToast.getTextOfLatestToast());
		assertEquals("62.350", order.clickPriceCloseButtonPrice.getText().toString()); // the stub's previous close of 00005
		// The number of snapshots left, which a second update must lower by exactly one.
		int left = Integer.parseInt(order.clickPriceBalanceText.getText().toString());
		// Tapping the close price copies it into the order's price field.
		order.clickPriceCloseButtonPrice.performClick();
		assertEquals("62.350", order.stockPriceEdit.getText().toString());

		view(order, "clickPriceUpdate").performClick(); // another: one fewer left
		assertTrue(waitFor(() -> String.valueOf(left - 1).equals(order.clickPriceBalanceText.getText().toString()), 20000));
	}

	@Test
	public void screenLockMinutesAreKept() throws Exception {
		tap(funds("demo123"), "bottomToolBar", 3);
		SystemActivity system = next(SystemActivity.class);
		SeekBar bar = (SeekBar) view(system, "lockScreenTimeSeekBar");
		// setProgress does not call onStopTrackingTouch, so the listener is called directly, as it
		// is on a finger's release.
		bar.setProgress(5);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals("5 5", system.lockTimeText.getText() + " " + ServerConfigHelper.lockTimeoutMinutes);
		// The minutes are stored as startcount in the initInfo row named screenouttime.
		Cursor c = DbManager.query("select startcount from initInfo where classname='screenouttime'");
		assertTrue(c.moveToNext());
		assertEquals(5, c.getInt(0));
		c.close();
		// Zero minutes shows the trade_lockscreen_setting_off text and sets the timeout to 0.
		bar.setProgress(0);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(string("trade_lockscreen_setting_off") + " 0", system.lockTimeText.getText() + " " + ServerConfigHelper.lockTimeoutMinutes);
	}

	@Test
	public void oddLotAndUnknownCodeAreRefused() throws Exception {
		DownOrderActivity order = order(funds("demo123"));
		type(order, "stockNumberEditText", "300"); // a lot of 00005 is 400; the price stays the market's
		view(order, "buyButton").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An odd lot is refused with a toast before any price band question or confirmation.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no price band question
		assertEquals(string("trade_common_trade_invalid_volumn"), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof OrderConfirmDialog);

		type(order, "stockCodeEditText", "99999"); // no such stock on the quote server
		// Focus goes into the code field and then out of it, so that leaving it starts the lookup
		// of the new code.
		order.stockCodeEdit.requestFocus();
		order.stockPriceEdit.requestFocus();
		assertTrue(waitFor(() -> string("trade_stockcode_err").equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(order.progressDialog.isShowing());
	}

	@Test
	public void cancelTakesTheOrderOffTheChangeList() throws Exception {
		DownOrderActivity order = order(funds("demo123"));
		// The order is sent through the service directly, bypassing the screens, and its OID is
		// kept. 800 shares is two lots of 400 at 59.000, a limit order.
		String id = (String) TradeService.getInstance(0).handleOrder(map("OAT", "1", "AID", "demo", "SC", "00005", "OS", "1",
				"OP", "59.000", "OQ", "800", "TPW", "demo123", "OTP", "LO", "EC", "HKEX")).get("OID");
		tap(order, "switchmenu", 2); // Change: the open orders
		assertTrue(waitFor(() -> order.clickPriceTable != null, 20000));
		CharSequence[][] rows = rows(order.clickPriceTable);
		int row = 0;
		// Column 11 holds the order id; if the id is missing, the scan runs past the last row and
		// throws.
		while (!id.equals(String.valueOf(rows[row][11])))
			row++;
		// Tapping the row while a wait dialog still shows would not act like a user's tap, so the
		// test waits for the dialog to close.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000)); // the list's wait is over, as a finger's would be
		tapRow(order.clickPriceTable, row);
		assertEquals("59.000", order.stockPriceEdit.getText().toString());
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000)); // and the order's
		view(order, "clearButton").performClick(); // Cancel order
		view(confirm(), "ButtonOk").performClick();
		dialog(string("trade_common_trade_handle_success"));
		assertTrue(waitFor(() -> {
			// A reference equal to the old rows array means the list has not reloaded yet; null
			// counts as an empty list, so the cancel passes either way once the id is gone.
			CharSequence[][] now = order.clickPriceTable.getCellValues(); // reloaded, null when no order is open
			if (now == rows)
				return false;
			for (CharSequence[] r : now == null ? new CharSequence[0][] : now)
				if (id.equals(String.valueOf(r[11])))
					return false;
			return true;
		}, 20000));
	}

	@Test
	public void historyAsksTheServerForTheChosenDates() throws Exception {
		tap(funds("demo123"), "bottomToolBar", 2);
		OrderList list = next(OrderList.class);
		rows(list.dataTable);
		tap(list, "switchmenu", 2); // History
		// From twelve days ago to eight days ago, a range that brackets the stub's order placed
		// ten days ago.
		Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
		from.add(Calendar.DATE, -12);
		to.add(Calendar.DATE, -8);
		pick(list.dateRow.getChildAt(0), from);
		pick(list.dateRow.getChildAt(2), to);
		// Children 0 and 2 of the date row open the two date pickers, and child 4 runs the query.
		list.dateRow.getChildAt(4).performClick();
		// only the stub's order of ten days ago falls between the two
		assertTrue(waitFor(() -> list.dataTable.getCellValues() != null && list.dataTable.getCellValues().length == 1
				&& "00005".equals(String.valueOf(list.dataTable.getCellValues()[0][1])), 20000));
	}

	/** a field of one of the trade stub's objects */
	static Object stub(Object o, String field) throws ReflectiveOperationException {
		// Given a Class, the field is read as a static with a null receiver; given any other
		// object, from that instance.
		java.lang.reflect.Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}

	@Test
	public void movementTabsListTheBooksCashAndStockAndARowOpensItsDetail() throws Exception {
		tap(funds("demo123"), "bottomToolBar", 2);
		OrderList list = next(OrderList.class);
		// Reads the demo account's trades list from the stub's private BOOK map, the data the
		// movement tabs should show.
		List<?> trades = (List<?>) stub(((Map<?, ?>) stub(TradeServer.class, "BOOK")).get("demo"), "trades");
		for (int tab : new int[] { 3, 4 }) { // cash, then stock movements: the deposit, then a row a trade, newest first
			tap(list, "switchmenu", tab);
			// Tab 3 lists cash with three columns and tab 4 lists stock with five, and the wait
			// tells the two apart by that width.
			assertTrue(waitFor(() -> list.dataTable.getCellValues() != null && list.dataTable.getCellValues()[0].length == (tab == 3 ? 3 : 5), 20000));
			CharSequence[][] rows = list.dataTable.getCellValues();
			// The cash list has one more row than there are trades, for the opening deposit listed
			// after them.
			assertEquals(trades.size() + (tab == 3 ? 1 : 0), rows.length);
			for (int i = 0; i < trades.size(); i++) {
				// Rows come newest first, so row i is compared with the i-th trade from the end.
				Object t = trades.get(trades.size() - 1 - i);
				boolean buy = "1".equals(stub(t, "side"));
				int qty = (Integer) stub(t, "qty");
				assertEquals(stub(t, "fillDate"), String.valueOf(rows[i][tab == 3 ? 0 : 2]));
				if (tab == 3)
					assertEquals(string(buy ? "ffg_trade_cash_draw" : "ffg_trade_cash_deposit") + " "
							+ String.format("%.2f", (Double) stub(t, "fillPrice") * qty) + "(HKD)", String.valueOf(rows[i][2]));
				else
					for (Object[] stock : (Object[][]) stub(TradeServer.class, "STOCKS")) // its name from the quote server
						if (stock[0].equals(stub(t, "code")))
							assertEquals(stock[1] + " " + stock[0] + " " + (buy ? "+" : "-") + qty, rows[i][0] + " " + rows[i][1] + " " + rows[i][4]);
			}
			tapRow(list.dataTable, 0);
			OrderDetailActivity detail = next(OrderDetailActivity.class);
			assertTrue(waitFor(() -> detail.valueViews != null && detail.valueViews[0].getText().length() > 0, 20000));
			// Each detail field must equal the same column of the first row, with a null cell
			// shown as empty.
			for (int c = 0; c < rows[0].length; c++) // the row under the list's titles
				assertEquals(rows[0][c] == null ? "" : rows[0][c].toString(), detail.valueViews[c].getText().toString());
		}
	}

	static void pick(View dateView, Calendar date) throws InterruptedException {
		dateView.performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DateRangeDialog, 10000));
		DateRangeDialog d = (DateRangeDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as DatePicker.updateDate expects, and DATE is the day of
		// the month.
		d.datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		view(d, "ButtonOk").performClick();
	}

	@Test
	public void changedPasswordWorksForTheNextOrderAndLogin() throws Exception {
		FundsActivity funds = funds("demo123");
		try {
			tap(funds, "bottomToolBar", 3);
			SystemActivity system = next(SystemActivity.class);
			view(system, "LoginPassword").performClick();
			PassActivity pass = next(PassActivity.class);
			type(pass, "OldPassText", "demo123");
			type(pass, "NewPwdText", "demo456");
			type(pass, "ConfirmPwdText", "demo456");
			view(pass, "ButtonOk").performClick();
			assertTrue(waitFor(pass::isFinishing, 20000));
			assertEquals(string("pass_success"), ShadowToast.getTextOfLatestToast());
			// An order in the same session is placed after the change; the negative button on the
			// result dialog means Continue.
			DownOrderActivity order = order(funds); // an order in the same session goes through
			view(place(order, "62.00", "400"), "ButtonOk").performClick();
			dialog(string("trade_system_title_info")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Continue

			// Index -1 of the top toolbar is Log out, which leads back to the home screen after
			// the trade_exit question.
			tap(funds, "topToolBar", -1); // Log out
			dialog(string("trade_exit")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			next(MainActivity.class);
			// The new password must open the funds screen again, with demo as the account id.
			assertEquals("demo", funds("demo456").getClass() == FundsActivity.class ? TradeState.accountId : null);
		} finally {
			// A separate session logs in with demo456 and sets demo123 back, so later tests can
			// still log in whether or not this test passed.
			RSADataServiceImpl other = new RSADataServiceImpl(0); // puts the stub's password back
			other.login(map("userID", "demo", "userPWD", "demo456"));
			other.changePwd(map("AID", "demo", "OLPW", "demo456", "NLPW", "demo123", "OTPW", "", "NTPW", ""));
			other.logout(null);
		}
	}

	@Test
	public void kickoutOnTheHomeScreenEndsTheSession() throws Exception {
		tap(funds("demo123"), "bottomToolBar", 1);
		// Index 5 of the order screen's toolbar is Back, which returns home without ending the
		// trade session.
		tap(next(DownOrderActivity.class), "bottomToolBar", 5); // Back: the home screen, still logged in
		next(MainActivity.class);
		RSADataServiceImpl other = new RSADataServiceImpl(0); // the same account on another device
		try {
			other.login(map("userID", "demo", "userPWD", "demo123"));
			RSADataServiceImpl mine = (RSADataServiceImpl) TradeService.getInstance(0);
			// The kicked session shows it has logged out by its request queue becoming null.
			assertTrue(waitFor(() -> mine.getRequestQueue() == null, 20000)); // logged out: its connection is closed
		} finally {
			other.logout(null);
		}
	}

	@Test
	public void kickoutBySecondLoginReturnsHome() throws Exception {
		FundsActivity funds = funds("demo123");
		RSADataServiceImpl other = new RSADataServiceImpl(0); // the same account on another device
		try {
			other.login(map("userID", "demo", "userPWD", "demo123"));
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& string("trade_kickout_tips").equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			next(MainActivity.class);
			// After the kickout is acknowledged, stateCode is -1 and no user info is left.
			assertEquals(-1, ServerConfigHelper.stateCode);
			assertNull(TradeState.userInfo);
		} finally {
			other.logout(null);
		}
	}
}
