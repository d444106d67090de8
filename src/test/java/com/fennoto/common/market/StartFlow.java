/*
 * Helpers that act as a user on the Robolectric stubs: they look resources up by name, find
 * dialogs by title, click items and buttons, and catch and open started activities. Waiting
 * helpers poll through StubTest.waitFor and fail with an assertion when the time runs out, so a
 * step that never comes fails the calling test at that point. toLogin and toHome chain the helpers
 * in order: launch, accept the disclaimer, take the default setup, open login, then log in to the
 * quote server alone and open the home screen. Everything reads Robolectric's global state, such
 * as the latest alert dialog and the queue of started activities.
 */
package com.fennoto.common.market;

import static com.fennoto.test.StubTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennoto.common.common.component.ToolBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A user's way through the first run on the stubs: launcher, disclaimer, start_initset_goinit_item_default, login, home. */
public final class StartFlow {
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** the string resource's text in the language shown */
	public static String string(String name) {
		// getIdentifier resolves the name at run time in the app's package; an unknown name gives
		// 0, and getString then throws.
		return app().getString(app().getResources().getIdentifier(name, "string", app().getPackageName()));
	}

	/** the array resource's items in the language shown */
	public static String[] array(String name) {
		return app().getResources().getStringArray(app().getResources().getIdentifier(name, "array", app().getPackageName()));
	}

	/** the label of code in an array resource of "code:label" entries */
	public static String label(String array, String code) {
		// Only the first entry starting with the code and a colon counts: for code "1", the entry
		// "1:Foo" gives "Foo", while "10:Bar" is skipped because it does not start with "1:". When
		// no entry matches, null is returned.
		for (String s : array(array))
			if (s.startsWith(code + ":"))
				return s.substring(code.length() + 1);
		return null;
	}

	static StartActivity launch() {
		// The launcher intent starts the activity declared for the app's launch, as a tap on its
		// icon would; setup() takes it through create, start and resume and makes it visible.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
	}

	/** the alert dialog with this title, once shown */
	static AlertDialog dialog(String title) throws InterruptedException {
		return dialog(title, 10000);
	}

	public static AlertDialog dialog(String title, long timeoutMs) throws InterruptedException {
		// Only the most recently shown alert dialog is examined, so a dialog with the right title
		// that sits behind a newer one is never found.
		assertTrue("dialog " + title, waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), timeoutMs));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void choose(AlertDialog d, String item) {
		// Every item whose text equals the given one is clicked; when none matches, nothing is
		// clicked and no assertion fails here.
		CharSequence[] items = shadowOf(d).getItems();
		for (int i = 0; i < items.length; i++)
			if (item.equals(String.valueOf(items[i])))
				shadowOf(d).clickOnItem(i);
	}

	/** the next activity started, of class c */
	static Intent started(Class<?> c) throws InterruptedException {
		return started(c, 15000);
	}

	public static Intent started(Class<?> c, long timeoutMs) throws InterruptedException {
		// A one-element array lets the lambda keep the matching intent, since a captured local
		// variable must be effectively final.
		Intent[] next = new Intent[1];
		assertTrue(c.getSimpleName() + " started", waitFor(() -> {
			// Each poll takes one intent off the queue, so intents for other activities started in
			// the meantime are consumed and are lost to later calls.
			Intent i = shadowOf(app()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()))
				next[0] = i;
			return next[0] != null;
		}, timeoutMs));
		return next[0];
	}

	public static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** first run with the defaults, up to the login screen */
	static LoginActivity toLogin() throws InterruptedException {
		launch();
		dialog(string("system_duty")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The default item is taken instead of the wizard, and the login screen must be the next
		// activity started.
		choose(dialog(string("start_initset_goinit_title")), string("start_initset_goinit_item_default"));
		return open(LoginActivity.class, started(LoginActivity.class));
	}

	public static void type(Activity a, String field, String text) {
		((EditText) view(a, field)).setText(text);
	}

	/** taps tab i of a tab bar, or (i < 0) the title bar's right-hand button */
	public static void tap(Activity a, String bar, int i) {
		View v = view(a, bar);
		// The bar's id may name the ToolBar itself or a group whose first child is the ToolBar.
		ToolBar b = (ToolBar) (v instanceof ToolBar ? v : ((ViewGroup) v).getChildAt(0));
		// A tab is hit at its centre: with width 400 and four tabs, tab 1 gets x = 1.5 * 400 / 4 =
		// 150. A negative index uses x 10000, past the right edge, for the right-hand button.
		float x = i < 0 ? 10000 : (i + 0.5f) * b.getWidth() / b.getmTabMembers().size();
		// Only an ACTION_UP event at y 1 is passed straight to onTouch, with no down event before
		// it.
		b.onTouch(b, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
	}

	public static View view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	public static View view(Dialog d, String name) {
		return d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
	}

	/** places in smx/mobileServers.xml, as the first-run wizard's account types pick them: 0 and 1 delayed, 2 real-time */
	static final int DELAYED = 0, REAL_TIME = 2;

	/** the quote server alone (DelayRadio, market_select), and the server at that place */
	static void quotesOnly(LoginActivity login, int server) {
		view(login, "DelayRadio").performClick();
		((Spinner) view(login, "ServerList")).setSelection(server);
		// Idling the main looper runs what the radio click and the selection posted, so both have
		// taken effect before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** logs in to the quote server alone and opens the home screen */
	static MainActivity toHome(LoginActivity login, int server, String id, String password) throws InterruptedException {
		quotesOnly(login, server);
		type(login, "LoginIdText", id);
		type(login, "LoginPwdText", password);
		view(login, "LoginOk").performClick();
		// The login click must lead to a started MainActivity within started()'s default fifteen
		// seconds.
		return open(MainActivity.class, started(MainActivity.class));
	}
}
