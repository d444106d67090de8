/*
 * Opens the system screen from item 7 of the home grid and walks each screen its list starts:
 * parameters, traffic, version, help, customer service, disclaimer and phone book. The helpers tap
 * a list row and return the intent it started. Others gather every TextView under a view in
 * depth-first order, so rows and dialog buttons can be found by their text, and pick an item in
 * the latest AlertDialog. Settings live in static ServerConfigHelper fields and in the default
 * Locale, which settingsBack resets after each test. Contacts answers the phone book's contact
 * queries with a counted set of rows.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.app;
import static com.fennoto.common.market.StartFlow.array;
import static com.fennoto.common.market.StartFlow.started;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.tap;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.test.StubTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 40-47: the system list and the screens it opens, from the home screen on the stubs. */
public class SystemTest extends StubTest {
	/**
	 * JUnit builds a new instance for each test, so this holds the locale that was current when
	 * that test began.
	 */
	final Locale locale = Locale.getDefault();

	/** a fresh install's settings back for the tests after */
	@After
	public void settingsBack() {
		// settingsSavedAreReadBackByTheNextLogin also calls this before the login, so the values
		// it then asserts can only have been read from storage.
		ServerConfigHelper.retryCount = 0;
		ServerConfigHelper.pollSeconds = 30;
		ServerConfigHelper.reconnectSeconds = 30;
		ServerConfigHelper.protocolVersion = 1;
		Locale.setDefault(locale);
	}

	static SystemActivity system() throws Exception {
		// started asserts that the tap launched the system screen and returns its intent for open.
		shadowOf((GridView) view(MainActivityTest.home(), "GridView")).performItemClick(7);
		return StartFlow.open(SystemActivity.class, started(SystemActivity.class));
	}

	/** taps row i of the system list: the screen it starts */
	static Intent row(SystemActivity s, int i) {
		shadowOf((ListView) view(s, "SystemList")).performItemClick(i);
		// Robolectric's next started intent, or null when the row launched nothing.
		return shadowOf(app()).getNextStartedActivity();
	}

	static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** the text views under v, in order */
	static List<TextView> texts(View v) {
		// Pre-order: a view is listed before its children, so results follow screen order for the
		// layouts searched here.
		List<TextView> all = new ArrayList<>();
		if (v instanceof TextView)
			all.add((TextView) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			all.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return all;
	}

	static TextView find(View root, String text) {
		// Null when no text matches; the tests use that to assert that an entry is absent.
		return texts(root).stream().filter(t -> text.equals(t.getText().toString())).findFirst().orElse(null);
	}

	/** item of the latest list dialog */
	static void choose(String item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The items' labels are turned into strings to find the index of the one wanted; idling
		// the main looper runs the work that the click posts.
		shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).stream().map(String::valueOf).toList().indexOf(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void systemListOpensItsSevenScreens() throws Exception {
		SystemActivity s = system();
		assertEquals(7, ((ListView) view(s, "SystemList")).getAdapter().getCount()); // the array's last entry is left off
		Class<?>[] screens = { ParameterActivity.class, FlowActivity.class, VersionActivity.class, HelpActivity.class,
				ServiceActivity.class, DutyActivity.class, TradeTelActivity.class };
		// Row i must start screens[i], compared by class name.
		for (int i = 0; i < screens.length; i++)
			assertEquals(screens[i].getName(), row(s, i).getComponent().getClassName());
	}

	@Test
	public void settingsSavedAreReadBackByTheNextLogin() throws Exception {
		ParameterActivity p = StartFlow.open(ParameterActivity.class, row(system(), 0));
		((Spinner) view(p, "System_Spinner2")).setSelection(1); // Hong Kong style
		((Spinner) view(p, "System_Spinner3")).setSelection(3); // 50 items
		((Spinner) view(p, "System_Spinner4")).setSelection(2); // every 10 s
		((CheckBox) view(p, "PushBox")).setChecked(false);
		// Idling delivers the spinners' selection callbacks before OK reads their values.
		shadowOf(Looper.getMainLooper()).idle();
		view(p, "ButtonOk").performClick();
		// Resetting the statics here means the values asserted below come from what OK saved, not
		// from memory.
		settingsBack();
		StartFlow.open(LoginActivity.class, new Intent(app(), LoginActivity.class));
		// Spinner index 1 of the style is read back as retryCount 1, index 3 as pollSeconds 50,
		// index 2 as reconnectSeconds 10, and the unchecked push box as protocolVersion 0.
		assertEquals(1, ServerConfigHelper.retryCount);
		assertEquals(50, ServerConfigHelper.pollSeconds);
		assertEquals(10, ServerConfigHelper.reconnectSeconds);
		assertEquals(0, ServerConfigHelper.protocolVersion);
	}

	/** the resources in this language: values-zh-rCN's for zh-CN, values/'s for zh-TW */
	static Resources in(Locale language) {
		// A copy, so the app's own configuration keeps its locale; only the context built from it
		// resolves in the given language.
		Configuration c = new Configuration(app().getResources().getConfiguration());
		c.setLocale(language);
		return app().createConfigurationContext(c).getResources();
	}

	/** the rows of the system screen's list */
	static List<String> rows(SystemActivity s) {
		ListView list = (ListView) view(s, "SystemList");
		// Each row's adapter item is turned into text with String.valueOf.
		return IntStream.range(0, list.getCount()).mapToObj(i -> String.valueOf(list.getItemAtPosition(i))).toList();
	}

	/** the system list's rows in this language, less the menus' last entry */
	static List<String> rows(Locale language) {
		// The array's id is looked up by name in the app's resources, then read from the resources
		// of the given language.
		String[] rows = in(language).getStringArray(app().getResources().getIdentifier("systemlist", "array", app().getPackageName()));
		// Dropping the last entry matches the 7 rows the system screen shows.
		return Arrays.asList(rows).subList(0, rows.length - 1);
	}

	/** chooses language i (0 Simplified, 1 Traditional) in Parameters, then OK: the system screen shown again */
	static SystemActivity language(SystemActivity s, int i) throws Exception {
		ParameterActivity p = StartFlow.open(ParameterActivity.class, row(s, 0));
		((Spinner) view(p, "System_Spinner1")).setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		view(p, "ButtonOk").performClick();
		// The old system screen is finishing, so the screen returned is a newly started one.
		assertTrue(s.isFinishing()); // the screens behind are closed, to come back in the new language
		return StartFlow.open(SystemActivity.class, started(SystemActivity.class));
	}

	@Test
	public void languageChosenChangesTheScreensAndIsKeptByTheNextLaunch() throws Exception {
		// The two languages must differ, or the row comparisons below would pass whichever
		// language was shown.
		assertNotEquals(rows(Locale.SIMPLIFIED_CHINESE), rows(Locale.TAIWAN));
		SystemActivity s = system();
		assertEquals(rows(Locale.TAIWAN), rows(s)); // Traditional, the default
		s = language(s, 0);
		// Choosing index 0, Simplified, sets languageMode to 1 and stores 1 in userinfo.language.
		assertEquals(1, ServerConfigHelper.languageMode);
		assertEquals(rows(Locale.SIMPLIFIED_CHINESE), rows(s));
		Cursor c = DbManager.query("select language from userinfo");
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
		// Switching back to index 1 stores Traditional as the saved choice.
		s = language(s, 1);
		assertEquals(rows(Locale.TAIWAN), rows(s));
		// a second launch, on a phone set to Simplified Chinese, reads the choice back
		ServerConfigHelper.languageMode = 1;
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		// Both the static field and the phone's locale point to Simplified, so a Traditional OK
		// button below can only come from the choice saved last.
		StartFlow.launch();
		LoginActivity login = StartFlow.open(LoginActivity.class, started(LoginActivity.class));
		int ok = app().getResources().getIdentifier("login_ok", "string", app().getPackageName());
		assertEquals(in(Locale.TAIWAN).getString(ok), text(login, "LoginOk"));
		assertNotEquals(in(Locale.SIMPLIFIED_CHINESE).getString(ok), text(login, "LoginOk"));
	}

	@Test
	public void trafficClearsToZeroThenGrowsWithARequest() throws Exception {
		SystemActivity s = system();
		FlowActivity flow = StartFlow.open(FlowActivity.class, row(s, 1));
		// The login's traffic is already counted, and the online time starts at zero hours and
		// minutes.
		assertFalse("0B".equals(text(flow, "Flow_Send"))); // the login at least
		assertTrue(text(flow, "Online_Time").startsWith("0" + string("hour") + "0" + string("minute"))); // since the login
		view(flow, "ButtonClear").performClick();
		assertEquals("0B", text(flow, "Flow_Send"));
		assertEquals("0B", text(flow, "Flow_Receive"));
		// After Clear, all three readings show zero.
		assertEquals("0" + string("hour") + "0" + string("minute") + "0" + string("second"), text(flow, "Online_Time"));
		NewsTest.tab(flow, "bottom_inquiry"); // the HSI trend: its quote is asked for
		// The request has gone out once both timestamps are set.
		assertTrue(waitFor(() -> ServerConfigHelper.lastRequestTime > 0 && ServerConfigHelper.lastPingTime > 0, 10000));
		// The screen is opened again so that it reads the counters afresh after the request.
		flow = StartFlow.open(FlowActivity.class, row(s, 1));
		assertFalse("0B".equals(text(flow, "Flow_Send")));
		assertFalse("0B".equals(text(flow, "Flow_Receive")));
	}

	@Test
	public void titleMenuOffersTrafficVersionAndHelpAsDialogs() throws Exception {
		SystemActivity s = system();
		ToolBar bar = (ToolBar) ((ViewGroup) view(s, "topLinearLayout")).getChildAt(0);
		// Drawing measures the bar's areas, and a touch at x=1 then lands on its leftmost one,
		// which opens the grid menu.
		KLineTest.draw(bar); // the bar measures its areas as it draws
		String[] menu = array("systemlist");
		for (String item : new String[] { menu[1], menu[2], menu[3] }) {
			bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			shadowOf((GridView) ServerConfigHelper.lockDialog.findViewById(s.getResources().getIdentifier("gridview", "id",
					s.getPackageName()))).performItemClick(3); // System
			// The dialog's item 7 matches the array's last entry, so the menu's dialog keeps the
			// entry that the system screen's list leaves off.
			assertEquals(menu[7], String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[7]));
			choose(item);
			Dialog d = ShadowDialog.getLatestDialog();
			// The traffic dialog is checked by clearing it and watching the sent count rise again;
			// the other two only need to show their text and close on OK.
			if (item.equals(menu[1])) {
				find(d.getWindow().getDecorView(), string("flow_clear")).performClick();
				TextView sent = (TextView) d.findViewById(s.getResources().getIdentifier("Flow_Send", "id", s.getPackageName()));
				assertEquals("0B", sent.getText().toString());
				NewsTest.tab(s, "bottom_inquiry"); // a request; the dialog shows it within a second
				assertTrue(waitFor(() -> !"0B".equals(sent.getText().toString()), 10000));
				find(d.getWindow().getDecorView(), string("bottom_back")).performClick();
			} else {
				if (item.equals(menu[3]))
					assertNotNull(find(d.getWindow().getDecorView(), string(ServerConfigHelper.showIndexes ? "help_text" : "help_text_hk")));
				else
					assertNotNull(find(d.getWindow().getDecorView(), string("version_about")));
				find(d.getWindow().getDecorView(), string("dialog_ok")).performClick();
			}
			// Each dialog must be closed by its button before the next menu item is tried.
			assertFalse(d.isShowing());
		}
		// the traffic dialog closed with the back key: its refresh thread ends with it
		bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf((GridView) ServerConfigHelper.lockDialog.findViewById(s.getResources().getIdentifier("gridview", "id",
				s.getPackageName()))).performItemClick(3);
		choose(menu[1]);
		ShadowDialog.getLatestDialog().onBackPressed();
		// Polls for up to 3 s until no live thread has a frame in FlowStatsDialog.
		assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(e -> e.getClassName().equals(FlowStatsDialog.class.getName()))), 3000));
	}

	@Test
	public void versionHelpAndDisclaimerScreensShowTheirText() throws Exception {
		SystemActivity s = system();
		Activity version = StartFlow.open(VersionActivity.class, row(s, 2));
		assertNotNull(find(version.getWindow().getDecorView(), string("version_about")));
		Intent help = row(s, 3);
		boolean shown = ServerConfigHelper.showIndexes;
		// The help flag is tried flipped first and then at its own value, so the static ends as
		// the test found it.
		for (boolean indexes : new boolean[] { !shown, shown }) {
			ServerConfigHelper.showIndexes = indexes; // the A-share indexes shown, or Hong Kong alone
			assertEquals(string(indexes ? "help_text" : "help_text_hk"), text(StartFlow.open(HelpActivity.class, help), "Help_Text"));
		}
		Activity duty = StartFlow.open(DutyActivity.class, row(s, 5));
		assertNotNull(find(duty.getWindow().getDecorView(), string("duty_text")));
	}

	@Test
	public void serviceListFromTheAppThenFromTheStubWithCallMailAndSave() throws Exception {
		ServiceActivity svc = StartFlow.open(ServiceActivity.class, row(system(), 4));
		// the bundled lists first (the broker's, then the hotline of the stub's TSCI.xml less its mainland row)
		assertNotNull(find(svc.tableLayout, "(852) 2123-4567"));
		// The number from the stub's mainland row is absent until the update.
		assertNull(find(svc.tableLayout, "400-820-1234"));
		// The touch at -1 on the top bar is the update action.
		tap(svc, "topLinearLayout", -1); // Update
		// Confirming the dialog starts the download; waitFor covers the reply arriving later.
		StartFlow.dialog(string("update_client_service_affirm_message")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> find(svc.tableLayout, "400-820-1234") != null, 10000));
		assertNotNull(find(svc.tableLayout, "(852) 2345-6700")); // the stub's FFG.xml
		assertEquals(string("update_client_service_affirm_success"), ShadowToast.getTextOfLatestToast());

		String[] tel = array("update_client_service_tel_handle");
		find(svc.tableLayout, "(852) 2123-4567").performClick();
		choose(tel[0]);
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Only the digits of the shown number are dialled: (852) 2123-4567 becomes 85221234567.
		assertEquals("tel:85221234567", call.getDataString());
		find(svc.tableLayout, "(852) 2123-4567").performClick();
		choose(tel[1]);
		assertEquals(string("update_client_service_tel_success"), ShadowToast.getTextOfLatestToast());
		// Saving stores the same digits under the app's name in tradetelinfo.
		Cursor c = DbManager.query("select name from tradetelinfo where tel='85221234567'");
		assertTrue(c.moveToFirst());
		assertEquals(string("app_name"), c.getString(0));
		c.close();
		find(svc.tableLayout, "cs@ffg.example").performClick();
		choose(array("update_client_service_mailto_handle")[0]);
		Intent mail = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:cs@ffg.example", mail.getDataString());
	}

	/** the phone book's rows: name, number */
	static List<String> phones(TradeTelActivity t) {
		List<String> rows = new ArrayList<>();
		// Only text in a TableRow with a positive id inside a TableLayout is kept, so other rows
		// are skipped; a name and a number alternate, putting entry i at 2i and 2i+1.
		for (TextView v : texts(view(t, "tradetellinearLayout")))
			if (v.getParent() instanceof TableRow && ((View) v.getParent()).getParent() instanceof TableLayout
					&& ((View) v.getParent()).getId() > 0)
				rows.add(v.getText().toString());
		return rows;
	}

	/** taps row i, then the action given */
	static void rowAction(TradeTelActivity t, int i, String action) {
		((View) find(view(t, "tradetellinearLayout"), phones(t).get(2 * i)).getParent()).performClick();
		choose(action);
	}

	static void edit(TradeTelActivity t, String name, String tel, String button) {
		t.nameInput.setText(name);
		t.telInput.setText(tel);
		// The dialog's button is found by its text; idling runs the save and the redraw of the
		// list.
		find(t.editDialog.getWindow().getDecorView(), button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void phoneAddedCalledEditedAndDeleted() throws Exception {
		TradeTelActivity t = StartFlow.open(TradeTelActivity.class, row(system(), 6));
		String[] hk = array("trade_tel_default_hk");
		// The two defaults are listed by the part of each array entry before its colon.
		assertEquals(Arrays.asList(hk[0].split(":")[0], "2345-6789", hk[1].split(":")[0], "2345-6790"), phones(t));
		tap(t, "topLinearLayout", -1); // Add
		choose(string("trade_tel_add"));
		edit(t, "Desk", "", string("trade_tel_handle_add"));
		assertTrue(t.errorView.isShown()); // a number is needed
		edit(t, "Desk", "2345-0001", string("trade_tel_handle_add"));
		// The new entry follows the two defaults, at positions 4 and 5.
		assertEquals(Arrays.asList("Desk", "2345-0001"), phones(t).subList(4, 6));
		rowAction(t, 2, string("trade_tel_handle_ophone"));
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call carries only the digits of 2345-0001.
		assertEquals("tel:23450001", call.getDataString());
		rowAction(t, 2, string("trade_tel_handle_update"));
		assertEquals("2345-0001", t.telInput.getText().toString());
		edit(t, "Desk", "2345-0002", string("trade_tel_handle_update"));
		assertEquals(Arrays.asList("Desk", "2345-0002"), phones(t).subList(4, 6));
		rowAction(t, 2, string("trade_tel_handle_delete"));
		// Deleting the third entry leaves two rows of name and number, and two records.
		assertEquals(4, phones(t).size());
		assertEquals(2, t.records.size());
	}

	/** contacts, each with a number, and one without */
	public static class Contacts extends ContentProvider {
		/**
		 * How many contacts have a number; one more without a number is always added after them.
		 */
		static int count;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A phone lookup gets one number made from the digits of its selection: a selection
			// naming contact 3 gives 2345-103.
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] { "data1" });
				c.addRow(new Object[] { "2345-10" + selection.replaceAll("\\D", "") });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
			// Rows 1 to count are Contact i with a number; row count+1 is No number, with
			// has_phone_number 0.
			for (int i = 1; i <= count + 1; i++)
				c.addRow(new Object[] { i, i > count ? "No number" : "Contact " + i, i > count ? 0 : 1 });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsFillTheBookToTenThenEveryAddIsRefused() throws Exception {
		// 8 contacts plus the 2 defaults fill the book to 10.
		Contacts.count = 8;
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		TradeTelActivity t = StartFlow.open(TradeTelActivity.class, row(system(), 6));
		tap(t, "topLinearLayout", -1); // Add
		choose(string("trade_tel_selectcontact"));
		AlertDialog picker = StartFlow.dialog(string("trade_tel_contact_select"));
		assertEquals("Contact 1:2345-101", String.valueOf(shadowOf(picker).getItems()[0]));
		// The contact without a number is not offered: 8 items, not 9.
		assertEquals(8, shadowOf(picker).getItems().length);
		for (int i = 0; i < 8; i++)
			shadowOf(picker).clickOnItem(i);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// All 8 picks are added after the 2 defaults.
		assertEquals(10, t.records.size());
		// Contact 8 is the tenth entry, at positions 18 and 19.
		assertEquals(Arrays.asList("Contact 8", "2345-108"), phones(t).subList(18, 20));
		for (String add : new String[] { string("trade_tel_guestservices"), string("trade_tel_selectcontact"), string("trade_tel_add") }) {
			// Resetting first means the refusal toast must come from this add path and not an
			// earlier one.
			ShadowToast.reset();
			tap(t, "topLinearLayout", -1); // Add
			choose(add);
			assertEquals(string("trade_tel_clew_info"), ShadowToast.getTextOfLatestToast());
		}
		// None of the three add paths started a screen once the book was full.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void numberFromCustomerServiceIsSavedAndTheBookShown() throws Exception {
		TradeTelActivity t = StartFlow.open(TradeTelActivity.class, row(system(), 6));
		tap(t, "topLinearLayout", -1); // Add
		choose(string("trade_tel_guestservices"));
		// The customer-service path opens the service list, and saving a number there returns to
		// the phone book.
		ServiceActivity svc = StartFlow.open(ServiceActivity.class, started(ServiceActivity.class));
		find(svc.tableLayout, "(852) 2345-6789").performClick();
		choose(array("update_client_service_tel_handle")[1]);
		TradeTelActivity back = StartFlow.open(TradeTelActivity.class, started(TradeTelActivity.class));
		// The saved number is stored as digits only, under the app's name, as the third entry.
		assertEquals(Arrays.asList(string("app_name"), "85223456789"), phones(back).subList(4, 6));
	}
}
