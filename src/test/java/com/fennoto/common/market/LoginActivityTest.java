/*
 * Drives the login screen through the StartFlow helpers on the StubTest stubs. Each test reaches
 * the login with StartFlow.toLogin, picks a mode or server, types into fields found by id and
 * clicks. It then checks the toast, the next activity started and the static ServerConfigHelper
 * fields that a login sets. The last test empties the server tables before each refresh, so the
 * rows it reads can only come from that refresh.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.app;
import static com.fennoto.common.market.StartFlow.dialog;
import static com.fennoto.common.market.StartFlow.string;
import static com.fennoto.common.market.StartFlow.type;
import static com.fennoto.common.market.StartFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.test.StubTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-6: quote login, market+trade login, server refresh; delayed versus real-time, empty ID, wrong password. */
public class LoginActivityTest extends StubTest {
	@Test
	public void realTimeLoginRemembersTheIdAndOpensHome() throws Exception {
		LoginActivity login = StartFlow.toLogin();
		// REAL_TIME is the same index that the third test gives the ServerList spinner.
		StartFlow.quotesOnly(login, StartFlow.REAL_TIME);
		((CheckBox) view(login, "KeepPwd")).setChecked(true);
		type(login, "LoginIdText", "demo");
		type(login, "LoginPwdText", "demo123");
		view(login, "LoginOk").performClick();
		// started asserts that the home screen was the next activity launched; configName ends
		// with the ID typed.
		StartFlow.started(MainActivity.class);
		assertEquals("FFG.demo", ServerConfigHelper.configName);
		assertFalse(ServerConfigHelper.delayMode);
		// A fresh LoginActivity with an empty intent has only what the first login saved, so the
		// ID and the checked box here show the KeepPwd choice was stored.
		LoginActivity again = StartFlow.open(LoginActivity.class, new Intent());
		assertEquals("demo", ((EditText) view(again, "LoginIdText")).getText().toString());
		assertTrue(((CheckBox) view(again, "KeepPwd")).isChecked());
	}

	@Test
	public void realTimeNeedsIdAndPasswordDelayedNeedsNone() throws Exception {
		LoginActivity login = StartFlow.toLogin();
		StartFlow.quotesOnly(login, StartFlow.REAL_TIME);
		type(login, "LoginPwdText", "demo123");
		view(login, "LoginOk").performClick();
		// The missing ID is caught before any request goes out, which is why the progress dialog
		// is not left showing.
		assertEquals(string("login_warning"), ShadowToast.getTextOfLatestToast());
		assertFalse(login.progressDialog.isShowing());
		type(login, "LoginIdText", "demo");
		type(login, "LoginPwdText", "wrong");
		view(login, "LoginOk").performClick();
		// The failure toast is login_fail formatted with 1; waitFor polls because the server's
		// answer comes back after the click returns.
		assertTrue(waitFor(() -> String.format(string("login_fail"), 1).equals(ShadowToast.getTextOfLatestToast()), 10000));
		// No activity started, so a refused login leaves the user on this screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
		StartFlow.quotesOnly(login, StartFlow.DELAYED);
		// The fields still hold demo and wrong, yet OK now reaches home, so delayed mode ignores
		// them.
		assertFalse(view(login, "LoginIdText").isEnabled());
		view(login, "LoginOk").performClick();
		StartFlow.started(MainActivity.class);
		assertTrue(ServerConfigHelper.delayMode);
	}

	@Test
	public void marketAndTradeLoginAsksTheTradeDisclaimerFirst() throws Exception {
		LoginActivity login = StartFlow.toLogin();
		// The instant radio is on by default, so without touching it this test takes the
		// market-and-trade path.
		assertTrue(((RadioButton) view(login, "InstantRadio")).isChecked());
		((Spinner) view(login, "ServerList")).setSelection(StartFlow.REAL_TIME);
		// Idling runs the spinner's selection callback before the fields are typed into.
		shadowOf(Looper.getMainLooper()).idle();
		type(login, "LoginIdText", "demo");
		type(login, "LoginPwdText", "demo123");
		view(login, "LoginOk").performClick();
		// dialog finds the showing dialog with this message; its positive button accepts the
		// disclaimer, and only then is home started.
		dialog(string("system_duty")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartFlow.started(MainActivity.class);
		assertEquals(0, ServerConfigHelper.stateCode);
		assertEquals("FFG.demo", ServerConfigHelper.configName);
	}

	@Test
	public void refreshServersReloadsTheQuoteAndTheTradeServerLists() throws Exception {
		LoginActivity login = StartFlow.toLogin();
		// With the table empty, the 3 rows counted below can only come from the market refresh.
		DbManager.execute("delete from info_servers");
		view(login, "RefreshServer").performClick();
		StartFlow.choose(dialog(string("server_update_choice_title")), string("server_update_market"));
		assertEquals(string("market_server_update_success"), ShadowToast.getTextOfLatestToast());
		Cursor c = DbManager.query("select serverport from info_servers order by sid");
		assertEquals(3, c.getCount());
		c.close();
		String base = ServerConfigHelper.configBaseUrl;
		// configBaseUrl is static, so the finally restores it for the trade refresh below and for
		// later tests.
		ServerConfigHelper.configBaseUrl = "http://ip.taobao.com/service/getIpInfo.php?"; // a 200 answer that is no XML
		try {
			view(login, "RefreshServer").performClick();
			StartFlow.choose(dialog(string("server_update_choice_title")), string("server_update_market"));
			assertEquals(string("market_server_update_fail"), ShadowToast.getTextOfLatestToast());
		} finally {
			ServerConfigHelper.configBaseUrl = base;
		}

		// Emptied the same way, so the first row read back is the one the trade refresh wrote.
		DbManager.execute("delete from trade_servers");
		view(login, "RefreshServer").performClick();
		StartFlow.choose(dialog(string("server_update_choice_title")), string("server_update_trade"));
		c = DbManager.query("select serverip, serverport from trade_servers");
		assertTrue(c.moveToFirst());
		assertEquals("trade.primary.example 7800", c.getString(0) + " " + c.getInt(1));
		c.close();
	}
}
