/*
 * Drives StartActivity through Robolectric on the stubs to check the first run and the runs after
 * it. Each test starts with a launch through StartFlow. It then waits for alert dialogs by their
 * title strings and clicks buttons or list items to move on, in the order disclaimer, setup
 * choice, then the wizard's language, area, style, real-time market, push and success steps. After
 * the wizard, the userinfo row, the tradetelinfo rows and the started LoginActivity intent are
 * checked. The later-run test first completes a whole first run itself, so that its second launch
 * finds the setup already done.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.StartFlow.choose;
import static com.fennoto.common.market.StartFlow.dialog;
import static com.fennoto.common.market.StartFlow.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;

import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.test.StubTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-3: the splash and first-run bootstrap, the disclaimer, the setup wizard; first run versus later runs. */
public class StartActivityTest extends StubTest {
	/**
	 * Converts the list dialog's items to plain strings, so assertArrayEquals compares text rather
	 * than CharSequence instances.
	 */
	static String[] items(AlertDialog d) {
		return Arrays.stream(shadowOf(d).getItems()).map(String::valueOf).toArray(String[]::new);
	}

	@Test
	public void firstRunBootstrapsThenTheDisclaimerLeadsToSetup() throws Exception {
		StartFlow.launch();
		// The checks below come after this wait for the disclaimer, so they see the state the
		// bootstrap has left by the time the disclaimer is up.
		AlertDialog duty = dialog(string("system_duty"));
		assertTrue(DbManager.tableExists("initInfo") && DbManager.tableExists("tradetelinfo") && DbManager.tableExists("info_servers"));
		assertEquals("com.fennoto.ffg.trade.LoginActivity", ServerConfigHelper.loginClassName);
		// The value is polled for up to five seconds instead of being read once, since it may not
		// be set when the disclaimer appears.
		assertTrue(waitFor(() -> String.valueOf(ServerConfigHelper.preferenceUtil.getHGT()).contains("E00700"), 5000));
		// Accepting the disclaimer leads to the setup choice, whose three items must appear in
		// exactly this order.
		duty.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog init = dialog(string("start_initset_goinit_title"));
		assertArrayEquals(new String[] { string("start_initset_goinit_item_start"), string("start_initset_goinit_item_default"),
				string("start_initset_goinit_item_exit") }, items(init));
		// Exit asks first; Cancel comes back to the setup choice
		choose(init, string("start_initset_goinit_item_exit"));
		// The negative button cancels the exit confirmation, and the next dialog() call fails
		// unless the setup choice is again the latest dialog showing.
		dialog(string("exit_alert")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialog(string("start_initset_goinit_title"));
	}

	@Test
	public void setupWizardStoresTheChoicesAndOpensLogin() throws Exception {
		StartFlow.launch();
		dialog(string("system_duty")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Each choose() clicks the item whose text matches, and each following dialog() call fails
		// the test if the next wizard step does not show within its timeout.
		choose(dialog(string("start_initset_goinit_title")), string("start_initset_goinit_item_start"));
		choose(dialog(string("start_initset_selectlanguage_title")), string("start_initset_selectlanguage_item_zhtw"));
		choose(dialog(string("start_initset_selectarea_title")), string("start_initset_selectarea_item_hk"));
		choose(dialog(string("start_initset_selectstyle_title")), string("start_initset_selectstyle_item_hongkong"));
		choose(dialog(string("start_initset_selectrealtimemarket_title")), string("start_initset_selectrealtimemarket_item_realtimeaccount"));
		choose(dialog(string("start_initset_selectrealtimepush_title")), string("start_initset_selectrealtimepush_item_close"));
		dialog(string("start_initset_selectsetsuccess_title")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The intent is kept so the login screen can later be opened with the same extras the
		// start screen gave it.
		Intent login = StartFlow.started(LoginActivity.class);
		// Columns are read by position, so the select order servertype, serverindex, language,
		// pushflag, usage must match the expected array.
		Cursor c = DbManager.query("select servertype, serverindex, language, pushflag, usage from userinfo");
		assertTrue(c.moveToFirst());
		// market+trade builds always store servertype 1; HK style (1) makes the real-time server index 2
		assertArrayEquals(new int[] { 1, 2, 2, 0, 1 }, new int[] { c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4) });
		c.close();
		c = DbManager.query("select name from tradetelinfo");
		assertEquals(2, c.getCount());
		c.close();
		// the login screen opens on that server, a real-time one
		Spinner servers = (Spinner) StartFlow.view(StartFlow.open(LoginActivity.class, login), "ServerList");
		// REAL_TIME is spinner position 2, yet the NamedItem selected there carries index 1, so
		// the position and the item's index differ.
		assertEquals(StartFlow.REAL_TIME, servers.getSelectedItemPosition());
		assertEquals(1, ((NamedItem) servers.getSelectedItem()).index);
	}

	@Test
	public void laterRunsGoStraightToLogin() throws Exception {
		// toLogin completes a first run with the defaults, so the next launch counts as a later
		// run.
		StartFlow.toLogin();
		// The last dialog of the first run is kept, to show that the second launch adds no dialog
		// of its own.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		StartActivity again = StartFlow.launch();
		Intent login = StartFlow.started(LoginActivity.class);
		// Masking with the flag checks only that CLEAR_TOP is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The start screen finishes itself once it has handed off to login.
		assertTrue(again.isFinishing());
		assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(shown.isShowing());
	}
}
