/*
 * Checks the price panel (PriceDetail) and the broker-queue screen (TeletextActivity) against the
 * quote stub's market, which is read by reflection. Helpers open the panel from the home screen
 * and tap bottom-bar tabs. A Canvas that records drawText calls captures every string the chosen
 * views draw, so tests compare rendered text with fields of the stub's stock objects. Tests hold
 * the lock of the stub's MARKET object while comparing. They first wait until the panel shows the
 * stub's last price, then assert inside the same locked block.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.open;
import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.view;
import static com.fennoto.common.market.TrendSearchTest.field;
import static com.fennoto.common.market.TrendSearchTest.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.a.a;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fennoto.common.common.component.DisplayStyle;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.service.DataService;
import com.fennoto.test.StubTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubs.QuoteServer;

/** Jobs 25, 26 and 32: the price panel with its book, the broker-queue screen, Sell from its menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the panel lays its rows out by the font
public class PriceDetailTest extends StubTest {
	/** the price panel of a code, opened from the home screen the way the lists open it */
	static PriceDetail priceDetail(String code) throws Exception {
		MainActivity home = MainActivityTest.home();
		// Waiting keeps the panel's own request from mixing with the home screen's traffic.
		assertTrue(waitFor(() -> DataService.getInstance(0).model == null, 10000)); // the home screen's requests are in
		// The panel opens with a code list that holds the requested code and E00002.
		new StockDetailLauncher().openStockDetail(home, code, new String[] { code, "E00002" }, PriceDetail.class, true);
		return open(PriceDetail.class, started(PriceDetail.class));
	}

	static void tap(Activity a, int tab, int tabs) {
		ToolBar bar = (ToolBar) ((LinearLayout) view(a, "bottomLinearLayout")).getChildAt(0);
		// x is the centre of slot tab out of tabs equal slots: tab 3 of 7 on a 700-pixel bar is at
		// 700 * 3.5 / 7 = 350.
		bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * (tab + 0.5f) / tabs, 5, 0));
	}

	/** the texts the views draw, by drawing them once */
	static List<String> drawn(View... views) {
		List<String> texts = new ArrayList<>();
		// The 480x800 bitmap only gives the canvas a size. Only this drawText overload is
		// recorded, with each string trimmed.
		Canvas c = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text.trim());
			}
		};
		for (View v : views)
			v.draw(c);
		return texts;
	}

	/** the stub's market, whose lock stops its clock: no moves, no pushes */
	static Object market() throws Exception {
		Field f = QuoteServer.class.getDeclaredField("MARKET");
		f.setAccessible(true);
		return f.get(null);
	}

	static double stub(Object stock, String method, int level, int... side) throws Exception {
		// Without a side, the stub method takes only the level. With one, it takes the level and
		// side[0]. The Number result is widened to double.
		java.lang.reflect.Method m = side.length == 0 ? stock.getClass().getDeclaredMethod(method, int.class)
				: stock.getClass().getDeclaredMethod(method, int.class, int.class);
		m.setAccessible(true);
		return ((Number) (side.length == 0 ? m.invoke(stock, level) : m.invoke(stock, level, side[0]))).doubleValue();
	}

	/** the price the header draws, once the pushes sent so far are in, checked against the stub's */
	static double shown(PriceDetail p, Object stock) throws Exception {
		double last = field(stock, "last");
		// Waits until the drawn header holds a.a(last, 3) and the panel's lastPrice equals last as
		// a float.
		assertTrue(waitFor(() -> drawn(p.chartView, p.switchMenu).contains(a.a(last, 3)) && p.lastPrice == (float) last, 5000));
		return last;
	}

	/** the text drawn after a label's */
	static String after(List<String> texts, String label) {
		// A missing label gives index -1 + 1 = 0, so the first drawn text comes back instead.
		return texts.get(texts.indexOf(StartFlow.string(label)) + 1);
	}

	@Test
	public void pricePanelShowsTheStubsPriceChangeAndBookAndFollowsPushes() throws Exception {
		PriceDetail p = priceDetail("E00001");
		Object stock = stock("E00001");
		double last;
		// While the lock is held, the comparisons below all see one fixed state of E00001.
		synchronized (market()) {
			last = shown(p, stock);
			List<String> texts = drawn(p.chartView, p.switchMenu);
			double prev = field(stock, "prev");
			assertTrue(texts.contains(a.d(last, prev, 3)));
			assertTrue(texts.contains(a.c(last, prev, 2)));
			assertTrue(texts.contains(a.a(prev, 3))); // previous close
			// The volume_ratio text must lie within 0.02 of the stub's rank at level 7.
			assertEquals(stub(stock, "rank", 7), Double.parseDouble(after(texts, "volume_ratio")), 0.02); // of the price reply
			// For five book levels, every bid and ask price is drawn. Sizes for side 0 and side 1
			// must land in bidVolumes and askVolumes.
			for (int i = 0; i < 5; i++) {
				assertTrue(texts.contains(a.a(stub(stock, "bid", i), 3)));
				assertTrue(texts.contains(a.a(stub(stock, "ask", i), 3)));
				assertEquals(stub(stock, "size", i, 0), p.bidVolumes[i], 0);
				assertEquals(stub(stock, "size", i, 1), p.askVolumes[i], 0);
				assertTrue(texts.contains(a.a(p.bidVolumes[i], true) + " (")); // volume (orders)
			}
		}
		// Outside the lock the stub moves again. Once the payload's lastPrice differs, the lock is
		// retaken and the panel must show the new price.
		assertTrue(waitFor(() -> ((IndicatorValues) p.stockPrice.payload).lastPrice != (float) last, 10000));
		synchronized (market()) {
			assertTrue(shown(p, stock) != last);
		}
	}

	@Test
	public void indexPanelShowsTheMarketTurnoverAndAmountAndTheVolumeRatio() throws Exception {
		PriceDetail p = priceDetail("EHSI");
		Object hsi = stock("EHSI");
		String[] market = StartFlow.array("stock_money");
		synchronized (market()) {
			String amount = a.a(field(hsi, "turnover"), true);
			assertTrue(waitFor(() -> amount.equals(after(drawn(p.chartView, p.switchMenu), "total_money")), 5000)); // pushes in
			List<String> texts = drawn(p.chartView, p.switchMenu);
			// The stock_money labels are drawn in a row starting at i, and the index volume comes
			// right after them. total_money must appear only once.
			int i = texts.indexOf(market[0]); // the label of the market's turnover, a line each
			assertEquals(List.of(market), texts.subList(i, i + market.length));
			assertEquals(texts.indexOf(StartFlow.string("total_money")), texts.lastIndexOf(StartFlow.string("total_money")));
			assertEquals(a.a(field(hsi, "volume"), true), texts.get(i + market.length));
			assertEquals(stub(hsi, "rank", 7), Double.parseDouble(after(texts, "volume_ratio")), 0.02);
		}
	}

	@Test
	public void peRowsOfThePanelAndThePriceScreenShowTheStubsPe() throws Exception {
		PriceDetail p = priceDetail("E00005");
		double pe = field(stock("E00005"), "pe");
		// The panel's price_earning text is compared with a.a(pe, 2), and the price screen's
		// peView with a.a(pe, 3).
		assertTrue(waitFor(() -> a.a(pe, 2).equals(after(drawn(p.chartView, p.switchMenu), "price_earning")), 5000));
		tap(p, 3, 7); // the other price style
		TeletextActivity t = open(TeletextActivity.class, started(TeletextActivity.class));
		assertTrue(waitFor(() -> a.a(pe, 3).equals(t.peView.getText().toString()), 5000));
	}

	@Test
	public void brokerQueueScreenShowsTheStubsBrokersExpandsAndSells() throws Exception {
		PriceDetail p = priceDetail("E00001");
		tap(p, 3, 7); // the other price style
		TeletextActivity t = open(TeletextActivity.class, started(TeletextActivity.class));
		Object stock = stock("E00001");
		synchronized (market()) {
			double last = field(stock, "last");
			assertTrue(waitFor(() -> t.currentPriceView.getText().toString().endsWith(a.a(last, 3)), 5000));
		}
		assertTrue(waitFor(() -> t.buyBrokerView.gettBrokerList() != null && t.sellBrokerView.gettBrokerList() != null, 10000));
		// Each drawn row is parsed as a broker id from substring(0, 4), and substring(4) must
		// equal brokerName of that id. An empty drawing counts as not ready yet.
		for (View v : new View[] { t.buyBrokerView, t.sellBrokerView }) // rows "1799" + the stub's name of broker 1799
			assertTrue(waitFor(() -> {
				List<String> rows = drawn(v);
				for (String r : rows)
					if (!r.substring(4).equals(brokerName(Integer.parseInt(r.substring(0, 4)))))
						return false;
				return !rows.isEmpty();
			}, 5000));

		// The expand button switches the buy side to DISPLAY_ALL_DATA.
		t.expandButton.performClick();
		assertEquals(DisplayStyle.DISPLAY_ALL_DATA, t.buyBrokerView.getDisplayStyle());

		t.menuDialog.show();
		// Menu grid item 1 starts the trade LoginActivity with type S and the code without its
		// leading E.
		shadowOf((GridView) t.menuDialog.findViewById(t.getResources().getIdentifier("gridview", "id", t.getPackageName())))
				.performItemClick(1); // Sell
		Intent login = started(com.fennoto.ffg.trade.LoginActivity.class);
		assertEquals("S", login.getStringExtra("type"));
		assertEquals("00001", login.getStringExtra("code"));
	}

	static String brokerName(int id) {
		try {
			// QuoteServer.broker is called with the id and 2. A reflection failure fails the test
			// as an AssertionError.
			java.lang.reflect.Method m = QuoteServer.class.getDeclaredMethod("broker", int.class, int.class);
			m.setAccessible(true);
			return (String) m.invoke(null, id, 2);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
