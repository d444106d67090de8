/*
 * Follows a stock's K-line menu into its company profile and checks the sections and texts that
 * come from the quote stub. A PDF link on the profile page is then downloaded into DIR and opened
 * in PDFActivity, whose page label and arrow visibility follow the paging. The SD card state
 * decides whether a file the reader cannot open goes to an outside viewer or only to a toast.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.open;
import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.fennoto.test.StubTest;

/** Jobs 33-35: the company profile (F10) page, its sections and their text, a PDF it links to, and the PDF reader. */
public class CompanyInfoTest extends StubTest {
	/**
	 * Download folder the tests read files back from; the missing-file intent below expects its
	 * path here.
	 */
	static final String DIR = "/mnt/sdcard/SMXDown";

	@Before
	public void sdCard() {
		// Reset before each test because the PDF test switches the card to removed partway
		// through.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** the company profile of a stock, from its K-line's menu */
	static StockSectionActivity profile(String code) throws Exception {
		// Every profile starts from a fresh login and K-line chart, whichever code is passed.
		KLineActivity k = KLineTest.chart(code);
		WebPagesTest.menu(k.menuDialog, StartFlow.string("menu_stock"));
		return open(StockSectionActivity.class, started(StockSectionActivity.class));
	}

	@Test
	public void sectionsAndTheirTextComeFromTheQuoteServer() throws Exception {
		StockSectionActivity f10 = profile("E00005");
		// The section rows are added only once the quote server replies, hence the wait.
		assertTrue(waitFor(() -> ((TableLayout) view(f10, "Section_TableLayout")).getChildCount() > 0, 10000));
		assertArrayEquals(new String[] { "Profile", "Valuation", "Price History", "Announcements" }, f10.names);

		f10.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		// the page stays under the list
		assertEquals(shadowOf(f10.webView).getLastLoadedUrl(), shadowOf((WebView) view(f10, "webview")).getLastLoadedUrl());
		// After the DPAD_DOWN above, the centre key opens the text of the selected section.
		f10.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		SectionDetailActivity detail = open(SectionDetailActivity.class, started(SectionDetailActivity.class));
		TextView text = (TextView) view(detail, "Section_Text");
		assertTrue(waitFor(() -> text.getText().toString().startsWith("PE: 7.9"), 10000));
		// another section from the menu's list
		WebPagesTest.menu(detail.menuDialog, StartFlow.string("menu_stock"));
		// Picks the section by its label in the alert that the menu choice opened.
		StartFlow.choose(ShadowAlertDialog.getLatestAlertDialog(), "Price History");
		assertTrue(waitFor(() -> text.getText().toString().startsWith("52-week high"), 10000));
	}

	@Test
	public void linkedPdfIsDownloadedAndReadPageByPage() throws Exception {
		File pdf = new File(DIR, "report.pdf");
		// Any earlier download is removed so that the length check below reflects this run.
		pdf.delete();
		StockSectionActivity f10 = profile("E00001");
		WebView web = f10.webView;
		// in Traditional Chinese, the language of the defaults
		assertEquals("http://f10.quotes.example/mobile/mob_Nav.aspx?Code=E00001&Lan=Big&Ver=1.0", shadowOf(web).getLastLoadedUrl());

		// the page's link to the stock's annual report, a PDF: downloaded, then opened in the reader
		String link = WebPagesTest.html(shadowOf(web).getLastLoadedUrl()).replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1");
		// Hands the link to the WebView's client as a click on it would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		PDFActivity reader = open(PDFActivity.class, started(PDFActivity.class));
		// Equal lengths show that the whole stub file was written to the card.
		assertEquals(new File("stubs/servers/www/news.quotes.example/pdf/report.pdf").length(), pdf.length());
		assertEquals("1/2", reader.pageLabel.getText().toString());
		// On the first page the back arrow hides; on the last page the forward arrow hides.
		assertEquals(View.INVISIBLE, reader.prevButton.getVisibility());
		assertEquals(View.VISIBLE, reader.nextButton.getVisibility());
		reader.nextButton.performClick();
		assertEquals("2/2", reader.pageLabel.getText().toString());
		assertEquals(View.VISIBLE, reader.prevButton.getVisibility());
		assertEquals(View.INVISIBLE, reader.nextButton.getVisibility());
		reader.prevButton.performClick();
		assertEquals("1/2", reader.pageLabel.getText().toString());
		assertEquals(View.INVISIBLE, reader.prevButton.getVisibility());

		// a file the reader can't open goes to another viewer; without an SD card only a message shows
		Intent missing = new Intent().putExtra("pdf", "missing.pdf");
		reader = open(PDFActivity.class, missing);
		// With the card mounted, the reader passes the missing file to an ACTION_VIEW activity for
		// PDFs and finishes.
		Intent view = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(DIR, "missing.pdf")), view.getData());
		assertEquals("application/pdf", view.getType());
		assertTrue(reader.isFinishing());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		reader = open(PDFActivity.class, missing);
		// The expected toast is the app's own literal text, not a resource string.
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reader).getNextStartedActivity());
	}
}
