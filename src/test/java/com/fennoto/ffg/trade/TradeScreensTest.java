package com.fennoto.ffg.trade;

import static com.fennoto.test.StubTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fennoto.common.market.HomeScreen;
import com.fennoto.test.StubTest;
import com.fennoto.trade.service.TradeService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The trade screens from the home screen's Trade icon, on the trade stub's account demo/demo123. */
public class TradeScreensTest extends StubTest {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static View view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	static void type(Activity a, String field, String text) {
		((EditText) view(a, field)).setText(text);
	}

	/** the next activity started, of class c, built and shown */
	static <T extends Activity> T next(Class<T> c) throws InterruptedException {
		Intent[] next = new Intent[1];
		assertTrue(c.getSimpleName() + " started", waitFor(() -> {
			Intent i = shadowOf(app()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()))
				next[0] = i;
			return next[0] != null;
		}, 20000));
		return Robolectric.buildActivity(c, next[0]).setup().get();
	}

	/** the alert dialog showing this title */
	static AlertDialog dialog(String title) throws InterruptedException {
		assertTrue("dialog " + title, waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** home screen, Trade, log in as user and agree to the disclaimer: the funds screen */
	static FundsActivity funds(String user, String password) throws InterruptedException {
		GridView grid = (GridView) view(HomeScreen.open(), "GridView");
		shadowOf(grid).performItemClick(4);
		LoginActivity login = next(LoginActivity.class);
		type(login, "LoginIdText", user);
		type(login, "LoginPwdText", password);
		view(login, "LoginOk").performClick();
		dialog("Disclaimer").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return next(FundsActivity.class);
	}

	@After
	public void logout() {
		if (TradeService.dataService != null)
			TradeService.dataService.logout(null);
	}

	@Test
	public void fundsAndHoldingsOfTheAccount() throws Exception {
		FundsActivity funds = funds("demo", "demo123");
		assertTrue(waitFor(() -> funds.fundsRecord != null, 20000));
	}
}
