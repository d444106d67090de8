package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.app;
import static com.fennoto.common.market.StartFlow.open;
import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.test.StubTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16, 17 and 31: the watchlist, adding to it with the keypad or from a list's menu, deleting from it. */
public class ChoiceListTest extends StubTest {
	static final List<ActivityController<?>> lists = new ArrayList<>();

	/** the list screen that item i of the home grid opens, once its rows are in */
	static <T extends MarketDataTableUITemplate> T list(MainActivity home, int item, Class<T> c) throws Exception {
		shadowOf((GridView) view(home, "GridView")).performItemClick(item);
		return shown(c, started(c));
	}

	/** the list screen the intent opens, once its rows are in; the lists it covers are paused, as on a device */
	static <T extends MarketDataTableUITemplate> T shown(Class<T> c, Intent i) throws Exception {
		pauseAll(); // their refresh would hold the one request in flight that a row's tap needs
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		lists.add(a);
		T list = a.get();
		assertTrue(waitFor(() -> list.getDataTable().getCellValues() != null, 15000));
		return list;
	}

	/** pauses the lists opened, which stops their refresh timers */
	@After
	public void pauseLists() {
		pauseAll();
	}

	static void pauseAll() {
		for (ActivityController<?> a : lists)
			a.pause();
		lists.clear();
	}

	/** column col of the rows shown */
	static String column(MarketDataTableUITemplate l, int col) {
		StringBuilder s = new StringBuilder();
		CharSequence[][] rows = l.getDataTable().getCellValues();
		for (CharSequence[] row : rows == null ? new CharSequence[0][] : rows)
			s.append(s.length() > 0 ? "," : "").append(row[col]);
		return s.toString();
	}

	static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 1, 0));
	}

	/** taps row i of the table */
	static void tapRow(MarketDataTableUITemplate l, int i) {
		View row = ((ViewGroup) view(l, "table1")).getChildAt(i);
		touch(row, MotionEvent.ACTION_DOWN, 1);
		touch(row, MotionEvent.ACTION_UP, 1);
	}

	/** taps the tab of this label on the bottom bar */
	static void tab(Activity a, String label) {
		ToolBar bar = (ToolBar) ((ViewGroup) view(a, "Bottom_LinearLayout")).getChildAt(0);
		int id = a.getResources().getIdentifier(label, "string", a.getPackageName());
		for (int i = 0; i < bar.getmTabMembers().size(); i++)
			if (((MenuItem2) bar.getmTabMembers().get(i)).getTextRes() == id)
				bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (i + 0.5f) * bar.getWidth() / bar.getmTabMembers().size(), 1, 0));
	}

	/** chooses the item of this text in the list's More menu */
	static void more(MarketDataTableUITemplate l, String item) {
		tab(l, "bottom_more");
		assertTrue(l.menuDialog.isShowing());
		GridView grid = (GridView) l.menuDialog.findViewById(l.getResources().getIdentifier("gridview", "id", l.getPackageName()));
		ListAdapter items = grid.getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (item.equals(((Map<?, ?>) items.getItem(i)).get("itemText")))
				shadowOf(grid).performItemClick(i);
	}

	/** the watchlist's keypad, from its More menu */
	static ChoiceInput keypad(ChoiceList l) throws Exception {
		more(l, string("menu_add"));
		return open(ChoiceInput.class, started(ChoiceInput.class));
	}

	/** presses the digit keys of the code, then OK */
	static void enter(ChoiceInput k, String code) {
		for (char c : code.toCharArray())
			view(k, "n" + c).performClick();
		view(k, "ok").performClick();
	}

	@Test
	public void watchlistShowsTheStubsQuotesRefreshesAndOpensTheTappedStock() throws Exception {
		int seconds = ServerConfigHelper.reconnectSeconds, style = ServerConfigHelper.retryCount;
		ServerConfigHelper.reconnectSeconds = 1;
		try {
			ChoiceList l = list(MainActivityTest.home(), 0, ChoiceList.class);
			assertEquals("CK HUTCHISON", column(l, 0));
			assertEquals("40.500", column(l, 6)); // previous close, in the stock's 3 decimals
			assertEquals("00001.HK", column(l, 10));
			DataTable table = l.getDataTable(), laidOut[] = { null };
			table.setOnFirstLayoutListener((v, cell) -> laidOut[0] = (DataTable) v);
			table.setDataLoaded(false); // built again, and its listener told, on the next layout: here, to a new size
			table.layout(table.getLeft(), table.getTop(), table.getRight(), table.getBottom() + 1);
			assertSame(table, laidOut[0]);
			CharSequence[][] rows = l.getDataTable().getCellValues();
			assertTrue("the timer reloads", waitFor(() -> l.getDataTable().getCellValues() != rows, 10000));
			ServerConfigHelper.reconnectSeconds = seconds;

			ServerConfigHelper.retryCount = 0; // mainland style: the trend
			tapRow(l, 0);
			assertEquals("E00001", open(DetailTrend.class, started(DetailTrend.class)).stockPrice.title);
			ServerConfigHelper.retryCount = 1; // HK style: the price screen with the broker queue
			tapRow(l, 0);
			started(TeletextActivity.class);
		} finally {
			ServerConfigHelper.reconnectSeconds = seconds;
			ServerConfigHelper.retryCount = style;
		}
	}

	@Test
	public void keypadAddsACodeThenTheMoreMenuDeletesIt() throws Exception {
		ChoiceList l = list(MainActivityTest.home(), 0, ChoiceList.class);
		ChoiceInput k = keypad(l);
		enter(k, "700");
		assertTrue(waitFor(() -> string("add_info").equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertArrayEquals(new String[] { "E00001", "E00700" }, MarketUtils.getUserChoices(k));

		view(k, "cancel").performClick(); // back to the watchlist
		l = shown(ChoiceList.class, started(ChoiceList.class));
		assertEquals("CK HUTCHISON,TENCENT", column(l, 0));

		l.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		more(l, string("menu_del"));
		ChoiceList shownList = l;
		assertTrue(waitFor(() -> "CK HUTCHISON".equals(column(shownList, 0)), 10000));
		assertArrayEquals(new String[] { "E00001" }, MarketUtils.getUserChoices(l));
	}

	@Test
	public void moreMenuOpensTheSelectedStocksKLineAndTicks() throws Exception {
		ChoiceList l = list(MainActivityTest.home(), 0, ChoiceList.class);
		more(l, string("menu_kline"));
		Intent k = started(KLineActivity.class);
		assertEquals("CK HUTCHISON[00001.HK]", k.getStringExtra("title"));
		assertArrayEquals(new String[] { "E00001" }, k.getStringArrayExtra("ids"));
		more(l, string("menu_detail"));
		started(DetailList.class);
	}

	@Test
	public void keypadCodeWithSeveralMatchesAddsTheOneTapped() throws Exception {
		ChoiceInput k = keypad(list(MainActivityTest.home(), 0, ChoiceList.class));
		enter(k, "0000");
		SearchList s = shown(SearchList.class, started(SearchList.class));
		assertEquals("CK HUTCHISON,CLP HOLDINGS,HSBC HOLDINGS", column(s, 1));
		tapRow(s, 1);
		assertTrue(waitFor(() -> string("add_info").equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertArrayEquals(new String[] { "E00001", "E00002" }, MarketUtils.getUserChoices(s));
		assertNull(shadowOf(app()).getNextStartedActivity()); // it stays to offer the others
	}

	@Test
	public void keypadOnACodeThatMatchesNothing() throws Exception {
		ChoiceInput k = keypad(list(MainActivityTest.home(), 0, ChoiceList.class));
		enter(k, "999");
		assertTrue(waitFor(() -> string("choice_nostock").equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertArrayEquals(new String[] { "E00001" }, MarketUtils.getUserChoices(k));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void anotherListsMenuAddsTheSelectedStockOnce() throws Exception {
		IndexList l = list(MainActivityTest.home(), 1, IndexList.class);
		more(l, string("menu_add"));
		assertTrue(waitFor(() -> string("add_info").equals(ShadowToast.getTextOfLatestToast()), 10000));
		more(l, string("menu_add"));
		assertTrue(waitFor(() -> string("market_choice_exist").equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertArrayEquals(new String[] { "E00001", "EHSI" }, MarketUtils.getUserChoices(l));
	}
}
