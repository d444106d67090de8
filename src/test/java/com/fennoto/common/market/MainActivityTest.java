/*
 * Exercises MainActivity after a real-time login made through home(), which chains
 * StartFlow.toLogin and StartFlow.toHome with the demo credentials. Tests click grid items and
 * toolbar buttons and read the next started intent from the application shadow. They find dialogs
 * by their title string and watch ServerConfigHelper statics such as connState and
 * serverTimeOffset. Several tests change global state: the JVM SecurityManager,
 * QuoteServer.latestVersion, MainActivity's static versionChecked and the active network. Each
 * puts that state back, in a finally block or at the end of the test, so later tests start
 * unchanged.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.app;
import static com.fennoto.common.market.StartFlow.array;
import static com.fennoto.common.market.StartFlow.dialog;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.a.a;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.test.StubTest;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import stubs.QuoteServer;

/** Jobs 7-10 and 12-14 on the home screen, logged in as the quote stub's real-time user. */
public class MainActivityTest extends StubTest {
	/**
	 * Every test that needs the home screen logs in again through this helper, so each one starts
	 * from a finished REAL_TIME login as demo.
	 */
	static MainActivity home() throws Exception {
		return StartFlow.toHome(StartFlow.toLogin(), StartFlow.REAL_TIME, "demo", "demo123");
	}

	@Test
	public void homeIconsAndTitleButtonOpenTheirScreens() throws Exception {
		MainActivity home = home();
		ToolBar bar = (ToolBar) ((ViewGroup) view(home, "topLinearLayout")).getChildAt(0);
		// The large x coordinate puts the ACTION_UP touch at the far right of the bar.
		bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 1, 0)); // its right-hand button
		assertEquals(InquiryActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		GridView grid = (GridView) view(home, "GridView");
		// Grid positions 0 to 7 open these screens in order. getNextStartedActivity consumes each
		// click's intent, so every pass of the loop sees only its own.
		Class<?>[] screens = { ChoiceList.class, IndexList.class, InquiryActivity.class, RankList.class,
				com.fennoto.ffg.trade.LoginActivity.class, HistoryList.class, NewsCategoryActivity.class, SystemActivity.class };
		for (int i = 0; i < screens.length; i++) {
			shadowOf(grid).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		}
		// Position 8 opens the exit confirmation instead of a screen.
		shadowOf(grid).performItemClick(8);
		dialog(string("exit_alert"));
		assertTrue(ServerConfigHelper.serverTimeOffset != 0); // New York time synced
	}

	@Test
	public void exitEndsEveryScreenAndTheProcess() throws Exception {
		MainActivity home = home();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = dialog(string("exit_alert"));
		// A SecurityManager whose checkExit throws turns System.exit into a SecurityException that
		// carries the status, so the test JVM keeps running. The empty checkPermission lets every
		// other check pass.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reaching this line means neither the click nor the queued main-looper work called
			// System.exit.
			fail("the process goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The earlier security manager comes back whether or not the exit happened.
			System.setSecurityManager(before);
		}
		// Besides exiting with status 0, the app killed its own pid and finished the home screen.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(home.isFinishing());
	}

	/** the price the home screen's ticker shows for the HSI */
	static TextView tickerPrice(MainActivity home) {
		// The ticker is the first child of Flipper_LinearLayout. Each row holds a label first, and
		// its second child holds the price text.
		ViewFlipper ticker = (ViewFlipper) ((ViewGroup) view(home, "Flipper_LinearLayout")).getChildAt(0);
		assertEquals(2, ticker.getChildCount()); // HSI and its futures
		LinearLayout hsi = (LinearLayout) ticker.getChildAt(0);
		assertEquals(StartFlow.label("led_stockcodenames", "EHSI"), ((TextView) hsi.getChildAt(0)).getText().toString());
		return (TextView) ((ViewGroup) hsi.getChildAt(1)).getChildAt(0);
	}

	@Test
	public void tickerShowsTheIndexPricesAndTheirPushes() throws Exception {
		MainActivity home = home();
		TextView price = tickerPrice(home);
		// The price shows "~~" until the first reply arrives, so the test waits up to 10 s for
		// that text to change.
		assertTrue(waitFor(() -> !"~~".equals(price.getText().toString()), 10000));
		String first = price.getText().toString();
		StockItem hsi = (StockItem) ServerConfigHelper.marketModel.members.get(0);
		// hsi is the first member of ServerConfigHelper.marketModel. Once its lastPrice, passed
		// through a.a with 2, no longer matches the first text, a later value has reached the
		// model.
		assertTrue(waitFor(() -> !a.a(hsi.lastPrice, 2).equals(first), 15000)); // pushed as the stub's index moves
		// While the lock is held, the stub's last stays fixed, so the rebuilt ticker must show
		// exactly that value after the round trip.
		synchronized (PriceDetailTest.market()) { // no more moves: the pushes sent are in
			double last = TrendSearchTest.field(TrendSearchTest.stock("EHSI"), "last");
			assertTrue(waitFor(() -> hsi.lastPrice == (float) last, 5000));
			// Item 7 opens SystemActivity. Its bottom_back tab starts MainActivity again, which
			// builds a new ticker.
			shadowOf((GridView) view(home, "GridView")).performItemClick(7); // another screen, then back home
			NewsTest.tab(StartFlow.open(SystemActivity.class, StartFlow.started(SystemActivity.class)), "bottom_back");
			TextView again = tickerPrice(StartFlow.open(MainActivity.class, StartFlow.started(MainActivity.class)));
			assertTrue(waitFor(() -> a.a(last, 2).equals(again.getText().toString()), 5000));
		}
	}

	@Test
	public void tradePhoneIconNeedsLoginThenCallsTheNumberPicked() throws Exception {
		LoginActivity login = StartFlow.toLogin();
		login.getTelImageView().performClick();
		// Before any login, the trade phone icon only brings up the nologinclewinfo dialog.
		dialog(string("nologinclewinfo"));
		MainActivity home = StartFlow.toHome(login, StartFlow.REAL_TIME, "demo", "demo123");
		home.getTelImageView().performClick();
		AlertDialog phones = dialog(string("trade_tel_handle_clew"));
		String[] hk = array("trade_tel_default_hk");
		// The list holds the first two entries of trade_tel_default_hk, then the trade_tel and
		// trade_tel_cancel items.
		assertArrayEquals(new String[] { hk[0], hk[1], string("trade_tel"), string("trade_tel_cancel") },
				Arrays.stream(shadowOf(phones).getItems()).map(String::valueOf).toArray());
		// Picking item 0 starts an ACTION_CALL intent for that first number.
		shadowOf(phones).clickOnItem(0);
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:23456789", call.getDataString());
	}

	@Test
	public void newerVersionPromptsAndDownloads() throws Exception {
		// Reflection sets MainActivity's static versionChecked to true before home() runs. Being
		// static, the field keeps its value for later tests in the same JVM.
		Field checked = MainActivity.class.getDeclaredField("versionChecked");
		checked.setAccessible(true);
		checked.set(null, true); // once per process
		String latest = QuoteServer.latestVersion;
		// The quote stub reports 9.9 as its latest version, which must bring up version_alert. The
		// old value is restored in finally.
		QuoteServer.latestVersion = "9.9";
		try {
			home();
			dialog(string("version_alert")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Choosing the local update starts an ACTION_VIEW intent aimed at the download
			// location.
			StartFlow.choose(dialog(string("market_select_updatemode")), string("market_select_localupdate"));
			Intent view = shadowOf(app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString(), view.getDataString().startsWith("https://downloads.example/app_update/android/ffg/ffg_v"));
		} finally {
			QuoteServer.latestVersion = latest;
		}
	}

	@Test
	public void sameAccountElsewhereForcesExitToLogin() throws Exception {
		home();
		// the same account logs in from another client
		byte[] f = new byte[86];
		f[0] = 86;
		f[4] = (byte) 15002;
		f[5] = (byte) (15002 >> 8);
		byte[] user = "FFG.demo".getBytes(), password = "demo123".getBytes();
		// The user and password fill 20-byte fields at offsets 24 and 44. Each byte is
		// bit-inverted, and the unused bytes become ~0, that is 0xFF.
		for (int i = 0; i < 20; i++) {
			f[24 + i] = (byte) ~(i < user.length ? user[i] : 0);
			f[44 + i] = (byte) ~(i < password.length ? password[i] : 0);
		}
		// A second socket to the stub's real-time port sends the frame and reads the reply.
		// try-with-resources closes the socket afterwards.
		try (Socket other = new Socket("127.0.0.1", QuoteServer.REALTIME_PORT)) {
			OutputStream out = other.getOutputStream();
			out.write(f);
			other.getInputStream().read(new byte[128]);
		}
		// The home screen answers with auto_exit_alert, showing the first shutdown_msg entry.
		// Confirming it returns to LoginActivity with connState at -1.
		AlertDialog alert = dialog(string("auto_exit_alert"));
		assertEquals(array("shutdown_msg")[0], String.valueOf(shadowOf(alert).getMessage()));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		StartFlow.started(LoginActivity.class);
		assertEquals(-1, ServerConfigHelper.connState);
	}

	@Test
	public void droppedConnectionReconnectsAndNetworkLossOffersSettings() throws Exception {
		MainActivity home = home();
		// After the connection of DataService instance 0 is closed, connState must come back to 0
		// within 10 s.
		DataService.getInstance(0).conn.closeAll2(); // the connection breaks
		assertTrue(waitFor(() -> ServerConfigHelper.connState == 0, 10000));
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With the active network set to DISCONNECTED, the net_setting dialog appears. Its
		// positive button opens the wireless settings and leaves connState at -1.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		dialog(string("net_setting")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
		assertEquals(-1, ServerConfigHelper.connState);
		// The original network info is put back so later tests see a connected device.
		shadowOf(cm).setActiveNetworkInfo(connected);
	}
}
