/*
 * Walks the news screens against the quote stub: categories, a category's headlines, an article, a
 * PDF download and one stock's news. stubNews reads the stub's own news by reflection, so each
 * test knows what the screen must show. Static helpers collect the item rows of a TableLayout,
 * read a row's text, tap bottom-bar tabs by label, send keypad keys and open activities through
 * ActivityController. category() chains the home grid, the category screen and a headline list,
 * and other test classes reuse tab(). Replies come back from the stub asynchronously, so the
 * assertions poll with waitFor.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.test.StubTest;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.QuoteServer;

/** Jobs 36-39: news categories, a category's headlines, an article, and the news of one stock, on the quote stub. */
public class NewsTest extends StubTest {
	/** the stub's news of a category (or of a code): id, category, yyyymmdd, hhmm, code, title, body */
	@SuppressWarnings("unchecked")
	static List<Object[]> stubNews(int category, String code) throws Exception {
		// QuoteServer.news is invoked by reflection as a static method. The unchecked cast assumes
		// it returns rows laid out as described above.
		Method news = QuoteServer.class.getDeclaredMethod("news", int.class, String.class);
		news.setAccessible(true);
		return (List<Object[]>) news.invoke(null, category, code);
	}

	/** the rows of a table that stand for items, in order */
	static List<TableRow> rows(Activity a, String table) {
		List<TableRow> rows = new ArrayList<>();
		ViewGroup t = (ViewGroup) view(a, table);
		// A view without an id has getId() == -1 (View.NO_ID). Skipping such rows, and any child
		// that is not a TableRow, leaves indexes that count items only.
		for (int i = 0; i < t.getChildCount(); i++)
			if (t.getChildAt(i) instanceof TableRow && t.getChildAt(i).getId() >= 0)
				rows.add((TableRow) t.getChildAt(i));
		return rows;
	}

	static String text(TableRow row) {
		// The first cell is either the TextView itself or a group whose first child is the
		// TextView, and both cases give that text.
		View v = row.getChildAt(0);
		return String.valueOf(v instanceof TextView ? ((TextView) v).getText() : ((TextView) ((ViewGroup) v).getChildAt(0)).getText());
	}

	/** taps the tab of this label on the bottom bar */
	static void tab(Activity a, String label) {
		ToolBar bar = (ToolBar) ((ViewGroup) view(a, "bottomLinearLayout")).getChildAt(0);
		// The label becomes a string resource id, which is matched against each MenuItem2's text
		// resource. The touch lands at the centre of that tab's slot of equal width: tab 2 of 4 on
		// a 400-pixel bar is at 2.5 * 400 / 4 = 250. If no label matches, nothing is tapped.
		int id = a.getResources().getIdentifier(label, "string", a.getPackageName()), n = bar.getmTabMembers().size();
		for (int i = 0; i < n; i++)
			if (((MenuItem2) bar.getmTabMembers().get(i)).getTextRes() == id)
				bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (i + 0.5f) * bar.getWidth() / n, 1, 0));
	}

	/** down, up and centre on the keypad */
	static void keys(Activity a) {
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER })
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(c, i).setup();
	}

	/** from the home screen to the categories, then the list of the category in row r */
	static ActivityController<NewsListActivity> category(int r) throws Exception {
		// Home grid item 6 opens NewsCategoryActivity. The category screen must list four rows
		// before row r is clicked.
		shadowOf((GridView) view(MainActivityTest.home(), "GridView")).performItemClick(6);
		ActivityController<NewsCategoryActivity> c = open(NewsCategoryActivity.class, started(NewsCategoryActivity.class));
		assertTrue(waitFor(() -> rows(c.get(), "Category_TableLayout").size() == 4, 10000));
		rows(c.get(), "Category_TableLayout").get(r).performClick();
		ActivityController<NewsListActivity> list = open(NewsListActivity.class, started(NewsListActivity.class));
		// The category screen is paused as the list takes the front, and then the helper waits for
		// the list's progress dialog to close.
		c.pause();
		assertTrue(waitFor(() -> !list.get().progressDialog.isShowing(), 10000));
		return list;
	}

	@Test
	public void categoriesComeFromTheQuoteServerAndAreRepolled() throws Exception {
		shadowOf((GridView) view(MainActivityTest.home(), "GridView")).performItemClick(6);
		// Setting reconnectSeconds to 1 makes the screen ask again within the 5-second wait. The
		// old interval is restored in finally.
		int interval = ServerConfigHelper.reconnectSeconds;
		ServerConfigHelper.reconnectSeconds = 1;
		ActivityController<NewsCategoryActivity> c;
		try {
			c = open(NewsCategoryActivity.class, started(NewsCategoryActivity.class));
			assertTrue(waitFor(() -> rows(c.get(), "Category_TableLayout").size() == 4, 10000));
			String[] names = c.get().categoryNames;
			assertArrayEquals(new String[] { string("all_news"), "Market News", "Announcements", "Research" }, names);
			// A new reply gives a new array, so comparing references with != detects the second
			// request even when the names come back the same.
			assertTrue(waitFor(() -> c.get().categoryNames != names, 5000)); // asked again a second later
		} finally {
			ServerConfigHelper.reconnectSeconds = interval;
		}
		assertEquals("Announcements", text(rows(c.get(), "Category_TableLayout").get(2)));
		rows(c.get(), "Category_TableLayout").get(2).performClick();
		Intent list = started(NewsListActivity.class);
		assertEquals("Announcements", list.getStringExtra("title"));
		// Row 2 is Announcements, and its intent carries that title and category id 2.
		assertEquals(2, list.getIntExtra("categoryid", 0));
		c.pause().stop().restart().start().resume(); // back from the list: still one title bar
		assertEquals(1, ((ViewGroup) view(c.get(), "topLinearLayout")).getChildCount());
		c.pause();
	}

	@Test
	public void headlinesComeInPagesOf20AndRefresh() throws Exception {
		NewsListActivity list = category(1).get();
		List<Object[]> news = stubNews(1, null);
		// Category 1 holds 23 items, so the first page shows 20 and the next page adds the
		// remaining 3.
		assertEquals(23, news.size());
		List<TableRow> rows = rows(list, "News_TableLayout");
		assertEquals(20, rows.size());
		for (int i = 0; i < 20; i++)
			assertTrue(text(rows.get(i)).contains((String) news.get(i)[5]));
		// the button under the page asks for the next 20
		Button more = (Button) ((TableRow) ((ViewGroup) view(list, "News_TableLayout")).getChildAt(39)).getChildAt(0);
		assertEquals(string("news_append1") + 3 + string("news_append2"), more.getText().toString());
		more.performClick();
		// Advancing the main looper by two seconds runs any posted work that the click left
		// behind.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After the click, newsRequest.down and flat are both 20, and a refresh brings down back
		// to 0.
		assertEquals(20, list.newsRequest.down);
		assertEquals(20, list.newsRequest.flat);
		assertTrue(waitFor(() -> rows(list, "News_TableLayout").size() == 23, 10000));
		assertTrue(text(rows(list, "News_TableLayout").get(22)).contains((String) news.get(22)[5]));
		// refresh: the first page again
		tab(list, "bottom_refresh");
		assertTrue(waitFor(() -> rows(list, "News_TableLayout").size() == 20, 10000));
		assertEquals(0, list.newsRequest.down);
	}

	@Test
	public void pdfHeadlineIsDownloadedAndOpenedInTheReader() throws Exception {
		// Marking external storage as mounted lets the download be written. Deleting the file
		// first means its length can only come from this download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File pdf = new File(CompanyInfoTest.DIR, "report.pdf");
		pdf.delete();
		NewsListActivity list = category(2).get();
		rows(list, "News_TableLayout").get(2).performClick(); // the annual report
		Intent reader = started(PDFActivity.class);
		assertEquals("report.pdf", reader.getStringExtra("pdf"));
		// The saved file must be as long as the stub's own report.pdf.
		assertEquals(new File("stubs/servers/www/news.quotes.example/pdf/report.pdf").length(), pdf.length());
	}

	@Test
	public void articleTextThenTheNextAsItsPage() throws Exception {
		NewsListActivity list = category(2).get();
		List<Object[]> news = stubNews(2, null);
		rows(list, "News_TableLayout").get(0).performClick();
		ActivityController<NewsDetailActivity> c = open(NewsDetailActivity.class, started(NewsDetailActivity.class));
		NewsDetailActivity detail = c.get();
		assertEquals(news.get(0)[5], ((TextView) view(detail, "News_Title")).getText().toString());
		assertEquals(news.get(0)[6], ((TextView) view(detail, "News_Text")).getText().toString());
		// On the first article, prev_news only shows first_news_info.
		tab(detail, "prev_news");
		assertEquals(string("first_news_info"), ShadowToast.getTextOfLatestToast());

		tab(detail, "next_news");
		Intent next = started(NewsDetailActivity.class);
		assertEquals(1, next.getIntExtra("selectedindex", -1));
		// The next article reaches the same activity as a new intent. Its body column is what the
		// WebView loaded last, and the title follows it.
		c.pause().newIntent(next).resume(); // to the top activity: paused, new intent, resumed
		WebView page = (WebView) view(detail, "webview");
		assertEquals(news.get(1)[6], shadowOf(page).getLastLoadedUrl());
		assertEquals(news.get(1)[5], ((TextView) view(detail, "News_Title")).getText().toString());
	}

	@Test
	public void categoryWithoutNewsShowsNoRows() throws Exception {
		NewsListActivity list = category(3).get();
		// Category 3 has no news, so the table stays empty and newsResult.limitUp is 0. Keypad
		// navigation over that empty list must leave no progress dialog showing.
		assertEquals(0, ((ViewGroup) view(list, "News_TableLayout")).getChildCount());
		assertEquals(0, list.newsResult.limitUp);
		keys(list);
		assertFalse(list.progressDialog.isShowing());
	}

	@Test
	public void stockNewsFromTheQuoteMenu() throws Exception {
		// The stock_news item of E00005's K-line menu opens NewsMinesActivity. stubNews with
		// category 0 and that code gives the expected items.
		KLineActivity k = KLineTest.chart("E00005");
		WebPagesTest.menu(k.menuDialog, string("stock_news"));
		ActivityController<NewsMinesActivity> c = open(NewsMinesActivity.class, started(NewsMinesActivity.class));
		NewsMinesActivity mines = c.get();
		List<Object[]> news = stubNews(0, "E00005");
		assertTrue(waitFor(() -> rows(mines, "News_TableLayout").size() == news.size(), 10000));
		for (int i = 0; i < news.size(); i++)
			assertTrue(text(rows(mines, "News_TableLayout").get(i)).startsWith((String) news.get(i)[5]));
		tab(mines, "next_page");
		// All items fit on one page, so next_page only gives last_page_info.
		assertEquals(string("last_page_info"), ShadowToast.getTextOfLatestToast());

		rows(mines, "News_TableLayout").get(1).performClick();
		NewsDetailActivity detail = open(NewsDetailActivity.class, started(NewsDetailActivity.class)).get();
		assertEquals(news.get(1)[5], ((TextView) view(detail, "News_Title")).getText().toString());
		c.pause();
	}
}
