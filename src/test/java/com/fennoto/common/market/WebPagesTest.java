/*
 * Checks two web-backed screens: the stock quote page reached from the K-line menu, and the ADR
 * data page reached from the chart's floating icon. menu taps grid entries of a bottom menu by
 * their itemText label. html fetches the address a web view last loaded through HttpFetcher, so
 * the tests can check that the stub web host serves the page of the right stock. The quote test
 * also follows that page's own menu to the company profile screen and checks the code and name it
 * carries.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.open;
import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fennoto.common.market.service.HttpFetcher;
import com.fennoto.test.StubTest;

/** Jobs 29 and 30: the web quote page of a stock, and the data pages of the floating ADR icon. */
public class WebPagesTest extends StubTest {
	/** taps the entry of a bottom_more menu (ToolBarMenu) with this label */
	static void menu(Dialog menu, String label) {
		// The grid id is looked up by name in the dialog's own package resources.
		GridView grid = (GridView) menu.findViewById(menu.getContext().getResources().getIdentifier("gridview", "id",
				menu.getContext().getPackageName()));
		// Every entry whose label matches is clicked, not only the first; when none matches,
		// nothing is clicked and the failure shows up later.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (label.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemText")))
				shadowOf(grid).performItemClick(i);
	}

	@Test
	public void webQuoteLoadsTheAddressBuiltForTheStock() throws Exception {
		// logged in delayed, the K-line's menu offers the web quote
		MainActivity home = StartFlow.toHome(StartFlow.toLogin(), StartFlow.DELAYED, "", "");
		// Opens the K-line of E00005 straight from the query dialog, skipping the search screen.
		new KLineQueryDialog().queryKLine(home, 3, "E00005", "HSBC HOLDINGS", 3, true);
		KLineActivity k = open(KLineActivity.class, started(KLineActivity.class));
		menu(k.menuDialog, string("menu_qq_price"));
		QQPriceWebView web = open(QQPriceWebView.class, started(QQPriceWebView.class));
		// The web view is the first child of the page's container layout.
		WebView page = (WebView) ((ViewGroup) view(web, "DetailTrend_LinearLayout")).getChildAt(0);
		// The address carries the numeric part of the code, 00005 taken from E00005, with an hk
		// prefix.
		assertEquals("http://xw.qq.com/iphone/m/finance/single_stock.htm?id=hk00005", shadowOf(page).getLastLoadedUrl());
		assertTrue(html(shadowOf(page).getLastLoadedUrl()).contains("<h3>HSBC HOLDINGS (00005)</h3>")); // the page of that stock

		// its menu: the company profile of the stock, under the name the quote gave
		menu(web.menuDialog, string("menu_stock"));
		// The profile screen gets the code with its E prefix and the name passed to the K-line
		// query.
		Intent f10 = started(StockSectionActivity.class);
		assertEquals("E00005", f10.getStringExtra("code"));
		assertEquals("HSBC HOLDINGS", f10.getStringExtra("name"));
	}

	@Test
	public void adrIconOpensTheDataPagesOfTheStock() throws Exception {
		KLineActivity k = KLineTest.chart("E00005");
		ImageView icon = k.getAdrImageView();
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, shadowOf(list).getItems().length); // E00005 has an ADR: the full list
		// Picks the fourth entry of market_adr_list, the one that opens the ADR data page.
		StartFlow.choose(list, StartFlow.array("market_adr_list")[3]);
		ADRWebView page = open(ADRWebView.class, started(ADRWebView.class));
		// As with the quote page, the address carries 00005 without the market letter.
		assertEquals("http://data.quotes.example/Mobile/Adr.aspx?q=00005", shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(html(shadowOf(page.webView).getLastLoadedUrl()).contains("ADR comparison: HSBC HOLDINGS (00005)"));
	}

	/** the page at that address, as the web host serves it */
	static String html(String url) {
		// The fetched bytes are decoded as UTF-8 before the tests search them for text.
		return new String(HttpFetcher.fetchBytes(url), StandardCharsets.UTF_8);
	}
}
