package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the device and its user on a first run (README "Start"): starts the stubs, launches
 * the program's MAIN/LAUNCHER activity, runs its handlers and threads, follows the activities it
 * starts and prints what each screen and dialog shows, and presses only what first run needs (by
 * their resources' text): duty_agree, start_initset_goinit_item_default, then market_select (quotes
 * only) and login_ok on the server offered, the quote stub's delayed one (with an ID only on a
 * real-time one). Not a test: surefire's default includes don't match it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {
	static final long LIMIT_MS = 90_000;
	Application app;
	ActivityController<? extends Activity> screen;
	final Set<Object> printed = Collections.newSetFromMap(new IdentityHashMap<>());
	int toasts;
	boolean loginTyped;

	@Test
	public void start() throws Exception {
		Stubs.start();
		app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		say("launcher starts " + launcher.getComponent().getClassName() + " (MAIN/LAUNCHER)");
		open(launcher);
		long end = System.currentTimeMillis() + LIMIT_MS, home = 0;
		while (System.currentTimeMillis() < end && (home == 0 || System.currentTimeMillis() < home)) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				say(screen.get().getClass().getSimpleName() + " starts " + next.getComponent().getClassName());
				open(next);
				if (screen.get() instanceof MainActivity)
					home = System.currentTimeMillis() + 8000; // the ticker and the version check answer
			}
			showToasts();
			showDialogsAndPress();
			if (!loginTyped && screen.get().getClass().getSimpleName().equals("LoginActivity"))
				login(screen.get());
		}
		System.out.println("== " + screen.get().getClass().getSimpleName() + " after " + (home == 0 ? "the time limit" : "8 s"));
		describe(screen.get().getWindow().getDecorView(), "  ");
		System.out.println(home == 0 ? "[host] the home screen was not reached" : "[host] home screen reached; done");
	}

	void open(Intent intent) throws Exception {
		if (screen != null) {
			Activity before = screen.get();
			if (before.isFinishing())
				screen.pause().stop().destroy();
			else
				screen.pause().stop();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(c, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + c.getSimpleName() + " \"" + screen.get().getTitle() + "\"");
		describe(screen.get().getWindow().getDecorView(), "  ");
	}

	void login(Activity login) {
		loginTyped = true;
		CompoundButton quotesOnly = (CompoundButton) find(login, "DelayRadio");
		if (!quotesOnly.isChecked() && app.getResources().getBoolean(id("marketortradelogin", "bool"))) {
			say("presses \"" + quotesOnly.getText() + "\" (log in to the quote server alone)");
			quotesOnly.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== LoginActivity, quotes only");
			describe(login.getWindow().getDecorView(), "  ");
		}
		String[] account = QuoteServer.ACCOUNTS[0];
		EditText id = (EditText) find(login, "LoginIdText");
		if (id.isEnabled()) { // a real-time server; the delayed ones take no ID
			id.setText(account[0]);
			((EditText) find(login, "LoginPwdText")).setText(account[1]);
		}
		Spinner servers = (Spinner) find(login, "ServerList");
		say("server " + servers.getSelectedItem() + (id.isEnabled() ? "; types ID \"" + account[0] + "\" and its password" : ", no ID")
				+ "; presses \"" + ((Button) find(login, "LoginOk")).getText() + "\"");
		find(login, "LoginOk").performClick();
	}

	void showDialogsAndPress() {
		for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
			if (!d.isShowing() || !printed.add(d))
				continue;
			System.out.println("-- dialog");
			if (d instanceof AlertDialog) {
				ShadowAlertDialog s = shadowOf((AlertDialog) d);
				line("title", s.getTitle());
				line("message", s.getMessage());
				CharSequence[] items = ((AlertDialog) d).getListView() == null ? null : s.getItems();
				if (items != null)
					for (int i = 0; i < items.length; i++)
						System.out.println("  item " + i + ": " + items[i]);
				for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
					Button button = ((AlertDialog) d).getButton(b);
					if (button != null && button.getVisibility() == View.VISIBLE)
						System.out.println("  [" + button.getText() + "]");
				}
				Button agree = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
				if (agree != null && text("duty_agree").equals(String.valueOf(agree.getText()))) {
					say("presses \"" + agree.getText() + "\"");
					agree.performClick();
				}
				for (int i = 0; items != null && i < items.length; i++)
					if (text("start_initset_goinit_item_default").equals(String.valueOf(items[i]))) {
						say("chooses \"" + items[i] + "\"");
						s.clickOnItem(i);
					}
			} else {
				describe(d.getWindow().getDecorView(), "  ");
			}
		}
	}

	void showToasts() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** what a view shows, depth first */
	void describe(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof ToolBar) {
			ToolBar t = (ToolBar) v;
			StringBuilder sb = new StringBuilder("[bar]");
			if (t.getTitleText() != null)
				sb.append(' ').append(t.getTitleText());
			else if (t.getTitle() != 0)
				sb.append(' ').append(app.getString(t.getTitle()));
			if (t.getButtonText() != 0)
				sb.append(" | ").append(app.getString(t.getButtonText()));
			for (Object m : t.getmTabMembers())
				sb.append(" | ").append(app.getString(((MenuItem2) m).getTextRes()));
			System.out.println(indent + sb);
		} else if (v instanceof ViewFlipper) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				System.out.println(indent + "[ticker] " + texts(g.getChildAt(i)));
		} else if (v instanceof Spinner) {
			System.out.println(indent + "[choice] " + ((Spinner) v).getSelectedItem());
		} else if (v instanceof GridView && ((GridView) v).getAdapter() != null) {
			GridView g = (GridView) v;
			for (int i = 0; i < g.getAdapter().getCount(); i++)
				System.out.println(indent + "[icon " + i + "] " + texts(g.getAdapter().getView(i, null, g)));
		} else if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), indent);
		} else if (v instanceof EditText) {
			EditText e = (EditText) v;
			boolean secret = (e.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
			System.out.println(indent + "[input" + (e.isEnabled() ? "" : ", disabled") + "] "
					+ (secret ? "*".repeat(e.length()) : e.getText()));
		} else if (v instanceof CompoundButton) {
			System.out.println(indent + (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") + ((TextView) v).getText());
		} else if (v instanceof Button) {
			System.out.println(indent + "[" + ((Button) v).getText() + "]");
		} else if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
	}

	static String texts(View v) {
		if (v instanceof TextView)
			return String.valueOf(((TextView) v).getText());
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(sb.length() > 0 ? "  " : "").append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString().trim();
	}

	View find(Activity a, String name) {
		return a.findViewById(id(name, "id"));
	}

	int id(String name, String type) {
		return app.getResources().getIdentifier(name, type, app.getPackageName());
	}

	String text(String name) {
		return app.getString(id(name, "string"));
	}

	static void line(String label, CharSequence text) {
		if (text != null && text.length() > 0)
			System.out.println("  " + label + ": " + text);
	}

	static void say(String what) {
		System.out.println("[host] " + what);
	}
}
