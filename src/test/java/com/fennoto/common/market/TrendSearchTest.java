/*
 * Drives the search screen through its on-screen keyboard and checks the trend chart it opens
 * against the quote stub. search() opens the screen from the home grid, type presses keys one by
 * one, and query submits and returns the started DetailTrend. stock and field read the stub's
 * market map by reflection. drawn swaps the chart's buffer canvas for one that records every
 * drawText, so header can parse the numbers the chart shows. The static searchScreen keeps the
 * last screen opened so the @After step can stop its cursor, which means every test here has to
 * open the screen through search().
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.app;
import static com.fennoto.common.market.StartFlow.open;
import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.test.StubTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.QuoteServer;

/** Jobs 23, 24 and 32: the search screen, the trend chart it opens, and Buy from the chart's menu. */
public class TrendSearchTest extends StubTest {
	/**
	 * Set only by search() and dereferenced by stopCursor, so each test in this class opens the
	 * search screen before it ends.
	 */
	static InquiryActivity searchScreen;

	static InquiryActivity search() throws Exception {
		// Item 2 of the home grid is the entry that starts InquiryActivity; open then builds that
		// started intent into a live activity.
		shadowOf((GridView) view(MainActivityTest.home(), "GridView")).performItemClick(2);
		return searchScreen = open(InquiryActivity.class, started(InquiryActivity.class));
	}

	/** the search screen is never paused here: its cursor stops blinking before the next test */
	@After
	public void stopCursor() throws InterruptedException {
		// Clearing active and then sleeping 600 ms gives the blinking a chance to end before the
		// next test builds its screens.
		searchScreen.active = false;
		Thread.sleep(600);
	}

	/** presses the on-screen keys of the text, switching to the letter keys for letters */
	static void type(InquiryActivity s, String text) {
		for (char c : text.toCharArray()) {
			// The keyboard shows either the digit keys or the letter table, and the switch key is
			// pressed only when the character's kind differs from the table shown. Typing "03"
			// with letters showing presses it once before '0' and not before '3'.
			if (Character.isLetter(c) != (view(s, "abc_keyboard_TableLayout").getVisibility() == View.VISIBLE))
				view(s, "keyborad_type_switch").performClick();
			// Labels are compared ignoring case, so lowercase text such as "tencent" still matches
			// keys labelled in capitals.
			key((ViewGroup) view(s, "keyboard_linearlayout"), String.valueOf(c)).performClick();
		}
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals the label
	 * ignoring case; returns null when nothing matches. A nested group that holds a match is
	 * searched twice, once to test and once to return, and both searches give the same view.
	 */
	static View key(ViewGroup g, String label) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof Button && label.equalsIgnoreCase(((Button) v).getText().toString()))
				return v;
			if (v instanceof ViewGroup && key((ViewGroup) v, label) != null)
				return key((ViewGroup) v, label);
		}
		return null;
	}

	/**
	 * Clearing first stops a second query on the same screen from appending to the text left by
	 * the first; the result is the chart that OK starts.
	 */
	static DetailTrend query(InquiryActivity s, String text) throws Exception {
		view(s, "keyborad_clearall").performClick();
		type(s, text);
		view(s, "inquiry_ok").performClick();
		return open(DetailTrend.class, started(DetailTrend.class));
	}

	/**
	 * MARKET is a private static map on QuoteServer, so it is read with a null receiver; an
	 * unknown code gives null.
	 */
	static Object stock(String code) throws Exception {
		Field market = QuoteServer.class.getDeclaredField("MARKET");
		market.setAccessible(true);
		return ((Map<?, ?>) market.get(null)).get(code);
	}

	/**
	 * getDouble also widens int or float fields, but it throws for a field that is not a numeric
	 * primitive.
	 */
	static double field(Object stock, String name) throws Exception {
		Field f = stock.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getDouble(stock);
	}

	/** the texts the chart draws, by drawing it once */
	static List<String> drawn(DetailTrend t) throws Exception {
		List<String> texts = new ArrayList<>();
		// Text drawn into the replaced bufferCanvas ends up in texts, while the bitmap canvas
		// passed to draw only serves as a target.
		Field buffer = TrendView.class.getDeclaredField("bufferCanvas");
		buffer.setAccessible(true);
		buffer.set(t.chartView, new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		// The height is at least 1 because Bitmap.createBitmap rejects a zero height, which a
		// chart that has not been laid out would report.
		t.chartView.draw(new Canvas(Bitmap.createBitmap(t.screenWidth, Math.max(1, t.chartView.getHeight()), Bitmap.Config.ARGB_8888)));
		return texts;
	}

	/** the number after the label in the chart's header */
	static double header(List<String> texts, String label) {
		// The first text that starts with the label wins. A plus sign and a percent sign are
		// stripped, so a drawn label followed by "+1.25%" yields 1.25.
		for (String s : texts)
			if (s.startsWith(label))
				return Double.parseDouble(s.substring(label.length()).replace("+", "").replace("%", ""));
		throw new AssertionError(label + " not drawn in " + texts);
	}

	@Test
	public void searchOnANameOnACodeAndOnACodeThatMatchesNothing() throws Exception {
		// Both queries run on the same screen: one by name, then one by numeric code, each
		// expecting the E-prefixed title.
		InquiryActivity s = search();
		assertEquals("E00700", query(s, "tencent").stockPrice.title);
		assertEquals("E00005", query(s, "00005").stockPrice.title);

		view(s, "keyborad_clearall").performClick();
		type(s, "99999");
		view(s, "inquiry_ok").performClick();
		// A code with no match shows the inquiry_empty toast within 10 s and starts no activity.
		assertTrue(waitFor(() -> string("inquiry_empty").equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(shadowOf(app()).getNextStartedActivity());

		view(s, "keyborad_clearall").performClick();
		type(s, "03"); // the shortcut of the Hang Seng Index, listed as the keys are pressed
		((TableLayout) view(s, "Inquiry_TableLayout")).getChildAt(0).performClick();
		assertEquals("EHSI", open(DetailTrend.class, started(DetailTrend.class)).stockPrice.title);
	}

	/** the price the header shows once the pushes have brought it to the stub's */
	static double shownPrice(DetailTrend t, Object stock) throws Exception {
		// A one-element array lets the lambda pass out the last value it parsed, since a captured
		// local cannot be assigned.
		double[] shown = new double[1];
		assertTrue(waitFor(() -> {
			try {
				shown[0] = header(drawn(t), string("nominal_price_short"));
				// Passes once the shown price is within 0.0005 of the stub's last, so a printed
				// value that differs from the double by less than half a thousandth still matches.
				return Math.abs(shown[0] - field(stock, "last")) < 0.0005;
			} catch (Exception e) {
				// Reflection and parsing throw checked exceptions, so they are rethrown as
				// AssertionError to fit the waitFor condition.
				throw new AssertionError(e);
			}
		}, 10000));
		return shown[0];
	}

	@Test
	public void trendHeaderShowsTheStubsPriceAndChangeAndFollowsPushes() throws Exception {
		DetailTrend t = query(search(), "00700");
		Object stock = stock("E00700");
		double prev = field(stock, "prev"), last = shownPrice(t, stock);
		// Expected change is (last - prev) / prev * 100; with prev 350 and last 357 that is 2.0.
		// The 0.006 tolerance covers a value printed to two decimals.
		assertEquals((last - prev) / prev * 100, header(drawn(t), string("rise_short")), 0.006);

		// First waits for a push to move the header off the price just read, then for it to settle
		// on the stub's new last, which must differ.
		assertTrue(waitFor(() -> {
			try {
				return header(drawn(t), string("nominal_price_short")) != last;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000));
		assertNotEquals(last, shownPrice(t, stock), 0);
	}

	@Test
	public void buyWhenNotLoggedInToTradeOpensTheTradeLogin() throws Exception {
		DetailTrend t = query(search(), "00700");
		ToolBar bottom = (ToolBar) ((LinearLayout) view(t, "bottomLinearLayout")).getChildAt(0);
		// An ACTION_UP at 4.5/6 of the width lands in the middle of the fifth sixth of the bottom
		// toolbar; y is a fixed 5.
		bottom.onTouch(bottom, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bottom.getWidth() * 4.5f / 6, 5, 0));
		assertTrue(t.popupMenu.isShowing());
		// The grid's id is resolved by name at run time, because the menu's layout belongs to the
		// app's resources.
		GridView menu = (GridView) t.popupMenu.findViewById(t.getResources().getIdentifier("gridview", "id", t.getPackageName()));
		shadowOf(menu).performItemClick(0); // Buy
		Intent login = shadowOf(app()).getNextStartedActivity();
		// The trade login is started with the buy screen as its next activity, the code without
		// its E prefix, and type "B".
		assertEquals(ServerConfigHelper.loginClassName, login.getComponent().getClassName());
		assertEquals(ServerConfigHelper.buyClassName, ((Class<?>) login.getSerializableExtra("nextactivity")).getName());
		assertEquals("00700", login.getStringExtra("code"));
		assertEquals("B", login.getStringExtra("type"));
	}
}
