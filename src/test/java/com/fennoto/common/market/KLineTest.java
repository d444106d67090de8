/*
 * Checks the K-line chart and the tick list against the quote stub's own data, read by reflection
 * from its private MARKET map, so the expected bars need no copy in the test. chart logs in, runs
 * the K-line query and draws once. Tests then drive the chart with synthetic touches and tab taps,
 * or open it directly with a hand-built series to check the averages and trade marks.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.open;
import static com.fennoto.common.market.StartFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.Quote;
import com.fennoto.test.StubTest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubs.QuoteServer;

/** Jobs 27 and 28: the day and week K-line chart and the trade-tick list, on the quote stub. */
public class KLineTest extends StubTest {
	/** the K-line query a search or menu makes, from the home screen, up to the chart it opens */
	static KLineActivity chart(String code) throws Exception {
		MainActivity home = StartFlow.toHome(StartFlow.toLogin(), StartFlow.REAL_TIME, "demo", "demo123");
		new KLineQueryDialog().queryKLine(home, 3, code, "CK HUTCHISON", 3, true);
		KLineActivity k = open(KLineActivity.class, started(KLineActivity.class));
		// Drawn once, because the tests read the chart's layout fields after a draw.
		draw(k.chartView);
		return k;
	}

	static void draw(View v) {
		// Bitmap.createBitmap rejects a zero width or height, which a view not yet laid out has,
		// hence the floor of 1.
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** the stub's newest 200 bars of a code, oldest first: yyyymmdd, open, high, low, close, volume, amount */
	@SuppressWarnings("unchecked")
	static List<double[]> stubBars(String code, boolean weekly) throws Exception {
		Field market = QuoteServer.class.getDeclaredField("MARKET");
		market.setAccessible(true);
		// A code the stub does not know gives null here and a NullPointerException on the next
		// line.
		Object stock = ((Map<?, ?>) market.get(null)).get(code);
		Method bars = stock.getClass().getDeclaredMethod("bars", boolean.class, int.class);
		bars.setAccessible(true);
		return (List<double[]>) bars.invoke(stock, weekly, 200);
	}

	@Test
	public void barsDrawnAreTheStubsKLinesAndFollowADrag() throws Exception {
		KLineActivity k = chart("E00001");
		List<double[]> day = stubBars("E00001", false);
		assertEquals(day.size(), k.kLineData.rows.size());
		assertEquals(k.barCount - k.visibleBarCount, k.firstVisible); // the newest bars, a gap on the right

		// dragging right by ten bars shows older ones (today's bar, which the pushes move, goes out of sight)
		float y = k.chartHeight + 10, x = k.chartLeft + 20;
		touch(k.chartView, MotionEvent.ACTION_DOWN, x, y);
		// Ten bar spacings plus one pixel, so the drag clearly passes ten bars.
		touch(k.chartView, MotionEvent.ACTION_MOVE, x + 10 * k.barSpacing + 1, y);
		touch(k.chartView, MotionEvent.ACTION_UP, x + 10 * k.barSpacing + 1, y);
		draw(k.chartView);
		assertEquals(k.maxStartIndex - 10, k.firstVisible);
		assertEquals(k.visibleCount, k.barCenters.length);
		double high = -1, low = Double.MAX_VALUE;
		// Only the bars before selectedIndex count toward the price range checked below.
		for (int i = k.firstVisible; i < k.selectedIndex; i++) {
			double[] b = day.get(i);
			assertEquals((int) b[0], ((Quote) k.kLineData.rows.get(i)).time);
			// Each value is cast to float before comparing, so the zero-delta asserts below match
			// float-rounded values.
			high = Math.max(high, Math.max((float) b[2], Math.max((float) b[1], (float) b[4])));
			low = Math.min(low, Math.min((float) b[3], Math.min((float) b[1], (float) b[4])));
		}
		assertEquals(high, k.maxPrice, 0);
		assertEquals(low, k.minPrice, 0);
	}

	@Test
	public void weekTabAsksForWeeklyBarsAndDayTabBack() throws Exception {
		KLineActivity k = chart("E00001");
		ToolBar bottom = k.bottomToolBar;
		// x at 1.5 sixths of the width is the middle of the second of six tabs.
		MotionEvent tab1 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bottom.getWidth() * 1.5f / 6, 5, 0);
		bottom.onTouch(bottom, tab1);
		assertTrue(waitFor(() -> !k.loadingDialog.isShowing(), 10000));
		List<double[]> week = stubBars("E00001", true);
		// klinePeriod 4 is the weekly query and 3 the daily one, as the two taps of this test
		// show.
		assertEquals(4, k.klinePeriod);
		assertEquals(week.size(), k.kLineData.rows.size());
		assertEquals((int) week.get(0)[0], ((Quote) k.kLineData.rows.get(0)).time);
		ToolBar top = (ToolBar) ((LinearLayout) StartFlow.view(k, "topLinearLayout")).getChildAt(0);
		assertTrue(top.getTitleText(), top.getTitleText().endsWith("-" + StartFlow.string("bottom_week") + StartFlow.string("kline_title")));
		assertNull(k.pendingRequest); // refresh and the arrows work again

		bottom.onTouch(bottom, tab1); // the tab reads bottom_day now
		assertTrue(waitFor(() -> !k.loadingDialog.isShowing(), 10000));
		assertEquals(3, k.klinePeriod);
		assertEquals((int) stubBars("E00001", false).get(0)[0], ((Quote) k.kLineData.rows.get(0)).time);
	}

	@Test
	public void averagesAndTrailingStopMarksOfAKnownSeries() throws Exception {
		// 60 days closing at 10, at 20 from day 20 and at 5 from day 40, each ranging 1 around its close
		ListResult series = new ListResult();
		series.title = "E00001";
		series.total = 3;
		for (int i = 0; i < 60; i++) {
			// Closes are 10 for days 0-19, 20 for days 20-39 and 5 for days 40-59.
			float c = i < 20 ? 10 : i < 40 ? 20 : 5;
			Quote q = new Quote(); // as the K-line reply fills it: open, high, low, close, volume, amount
			q.time = 20240101 + i;
			q.last = c;
			q.open = c + 0.5f;
			q.high = c - 0.5f;
			q.low = c;
			// prevClose carries the volume in this layout: 1000 plus the day, which the volume
			// average below reads.
			q.prevClose = 1000 + i;
			series.rows.add(q);
		}
		StartFlow.launch();
		StartFlow.dialog(StartFlow.string("system_duty")); // its splash ends here, not in the test after
		Intent intent = new Intent().putExtra("title", "CK HUTCHISON").putExtra("kline", series).putExtra("accuracy", 3);
		KLineActivity k = open(KLineActivity.class, intent);
		// Closes 10, 10, 10, 10, 20 give a 5-day mean of 60 / 5 = 12.
		assertEquals(12, k.ma5[20 - 4], 1e-9); // days 16-20
		// Days 11-20 are nine 10s and one 20: 110 / 10 = 11.
		assertEquals(11, k.ma10[20 - 9], 1e-9);
		// Days 1-20 are nineteen 10s and one 20: 210 / 20 = 10.5.
		assertEquals(10.5, k.ma20[20 - 19], 1e-9);
		// Days 55-59 have volumes 1055 to 1059, whose mean is 1057.
		assertEquals(1057, k.volumeMa5[59 - 4], 1e-9);
		String[] marks = KLineActivity.computeTradeSignals(k);
		for (int i = 0; i < 60; i++)
			assertEquals("day " + i, i == 20 ? "B" : i == 40 ? "S" : "", marks[i]);
	}

	@Test
	public void pushedTradeJoinsTheTickList() throws Exception {
		MainActivity home = StartFlow.toHome(StartFlow.toLogin(), StartFlow.REAL_TIME, "demo", "demo123");
		new TradeQueryDialog().queryTrade(home, "E00001", "CK HUTCHISON[00001]", 3, null, true);
		DetailList list = open(DetailList.class, started(DetailList.class));
		assertTrue(list.trade.items.size() > 0);
		// Kept by reference: a push that appends makes the last element a different object.
		Object last = list.trade.items.lastElement();
		assertTrue(waitFor(() -> list.trade.items.lastElement() != last, 10000));
		AdjustedDay pushed = (AdjustedDay) list.trade.items.lastElement();
		assertTrue(pushed.open > 0 && pushed.close > 0);
	}
}
