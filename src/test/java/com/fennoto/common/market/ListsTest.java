/*
 * Opens the index, ranking, history and search-match lists through ChoiceListTest's helpers and
 * checks their rows against the quote stub. Header tabs and the ranking picker change what a list
 * shows, and the picker's choices travel as intent extras to a new RankList. The search test keeps
 * its own controller so that a second search can be delivered to the same SearchList with
 * newIntent.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.ChoiceListTest.column;
import static com.fennoto.common.market.ChoiceListTest.list;
import static com.fennoto.common.market.ChoiceListTest.shown;
import static com.fennoto.common.market.ChoiceListTest.tapRow;
import static com.fennoto.common.market.StartFlow.open;
import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.tap;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.fennoto.test.StubTest;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 18-22: the index board, the ranking and its picker, the stocks viewed, the pick among search matches. */
public class ListsTest extends StubTest {
	@After
	public void pauseLists() {
		// Shares ChoiceListTest's register, so lists opened through its helpers are paused here
		// too.
		ChoiceListTest.pauseAll();
	}

	@Test
	public void indexBoardShowsTheCodesOfTheTabTapped() throws Exception {
		IndexList l = list(MainActivityTest.home(), 1, IndexList.class);
		assertEquals("HANG SENG INDEX,HS CHINA ENTERPRISES,HS CHINA AFFILIATED", column(l, 0));
		// Header tab views are looked up by their ids, 1 here and 4 below.
		l.headerLayout.findViewById(1).performClick(); // futures
		assertTrue(waitFor(() -> column(l, 0).startsWith("HSI FUTURES,MINI HSI FUTURES"), 10000));
		assertEquals("17,640.00", l.getDataTable().getCellValues()[0][6]); // previous close
		l.headerLayout.findViewById(4).performClick(); // global: every index with its name and price
		assertTrue(waitFor(() -> column(l, 0).startsWith("DOW JONES INDUSTRIAL,NASDAQ 100"), 10000));
		for (CharSequence[] row : l.getDataTable().getCellValues())
			assertNotEquals(row[0].toString(), 0, Double.parseDouble(row[1].toString().replace(",", "")), 0);
	}

	/** the values of the ranking's third column */
	static double[] ranked(RankList r) {
		// Splits the column on commas, so each cell must be a plain number without grouping.
		String[] s = column(r, 2).split(",");
		double[] v = new double[s.length];
		for (int i = 0; i < s.length; i++)
			v[i] = Double.parseDouble(s[i]);
		return v;
	}

	@Test
	public void rankingAndItsPickerOfMarketBoardAndSort() throws Exception {
		RankList r = list(MainActivityTest.home(), 3, RankList.class);
		assertEquals(6, r.getDataTable().getCellValues().length); // the stub's HK stocks of both boards, no index
		double[] v = ranked(r);
		for (int i = 1; i < v.length; i++)
			assertTrue("gainers first", v[i - 1] >= v[i]);

		// Index -1 picks the last child of the top layout.
		tap(r, "Top_LinearLayout", -1); // its right-hand button
		RankSpinner picker = open(RankSpinner.class, started(RankSpinner.class));
		((Spinner) view(picker, "Sort_Spinner")).setSelection(3); // top losers
		((Spinner) view(picker, "Group_Spinner")).setSelection(2); // on GEM
		// Runs the posted selection callbacks before OK reads the spinners.
		shadowOf(Looper.getMainLooper()).idle();
		view(picker, "ButtonOk").performClick();
		Intent i = started(RankList.class);
		// The picker sends the market and the board as chars and the sort as an int.
		assertEquals('E', i.getCharExtra("code", ' '));
		assertEquals('G', i.getCharExtra("group", ' '));
		assertEquals(3, i.getIntExtra("sort", -1));
		RankList losers = shown(RankList.class, i);
		// Sorting the names makes the check independent of the order the losers come in.
		assertEquals("HARBOURSIDE BIO,KOWLOON BYTES", String.join(",", new TreeSet<>(Arrays.asList(column(losers, 0).split(",")))));
		assertEquals(StartFlow.array("rank_titles_downExtent")[2], String.valueOf(losers.getDataTable().getHeaderTitles()[2]));
		v = ranked(losers);
		// Ascending now, the opposite of the default ranking's order.
		for (int j = 1; j < v.length; j++)
			assertTrue("losers first", v[j - 1] <= v[j]);
	}

	@Test
	public void historyListsTheStockViewed() throws Exception {
		MainActivity home = MainActivityTest.home();
		IndexList l = list(home, 1, IndexList.class);
		// Row 0 of the index board is the stock whose detail the history then lists.
		tapRow(l, 0);
		open(DetailTrend.class, started(DetailTrend.class)); // views EHSI
		// Grid item 5 opens the history of stocks viewed.
		HistoryList h = list(home, 5, HistoryList.class);
		assertTrue(column(h, 10), column(h, 10).contains("HSI.HK"));
	}

	@Test
	public void eachSearchWithSeveralMatchesOffersItsOwnToPickFrom() throws Exception {
		InquiryActivity search = TrendSearchTest.search();
		try {
			TrendSearchTest.type(search, "0000");
			view(search, "inquiry_ok").performClick();
			// Built here rather than through shown, so the test keeps the controller for newIntent
			// and its list stays out of the shared register.
			ActivityController<SearchList> c = Robolectric.buildActivity(SearchList.class, started(SearchList.class)).setup();
			SearchList s = c.get();
			assertTrue(waitFor(() -> s.getDataTable().getCellValues() != null, 15000));
			assertEquals("00001.HK,00002.HK,00005.HK", column(s, 0));
			assertEquals("CK HUTCHISON,CLP HOLDINGS,HSBC HOLDINGS", column(s, 1));
			tapRow(s, 1);
			assertEquals("E00002", open(DetailTrend.class, started(DetailTrend.class)).stockPrice.title);
			// Paused by hand, since this controller is not in the register that the @After clears.
			c.pause();

			// back to the search: another search brings the same list screen to the front with its matches (by code or name)
			view(search, "keyborad_clearall").performClick();
			TrendSearchTest.type(search, "00");
			view(search, "inquiry_ok").performClick();
			// The second search's intent goes to the existing controller, which is then resumed.
			c.newIntent(started(SearchList.class)).resume();
			// 00 matches by code and by name, giving seven rows.
			assertTrue(waitFor(() -> "00001.HK,00002.HK,00005.HK,00700.HK,NDX.HK,SP.HK,FTSE.HK".equals(column(s, 0)), 15000));
			// Row 3 is the fourth match, E00700.
			tapRow(s, 3);
			assertEquals("E00700", open(DetailTrend.class, started(DetailTrend.class)).stockPrice.title);
			c.pause();
		} finally {
			TrendSearchTest.searchScreen.active = false; // its cursor stops blinking before the next test
			Thread.sleep(600);
		}
	}
}
