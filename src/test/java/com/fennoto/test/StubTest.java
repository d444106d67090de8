/*
 * Resets, by reflection on class and field names, the statics the app keeps between Robolectric
 * tests in one JVM, and gives the tests waitFor to drive the main looper while socket threads
 * answer. The quote connection is closed and its worker joined before the singletons and
 * connection state are reset, so whatever the worker does on its way out is written before the
 * fresh values, not over them.
 */
package com.fennoto.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Stubs;

/**
 * Base of the tests that run on the stubs: starts them (once per JVM) and, before each test, clears
 * what the app keeps in statics from the test before: the quote connection and its state, the
 * network checker's timer and state, the ticker's quotes, the database and the screen stack.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
	@Before
	public void startStubs() throws Exception {
		Stubs.start();
		statics("BaseActivity", "currentActivity", (Object) null); // no screen of the test before reacts to the loss below
		Object service = statics("service.DataService", "dataService");
		Object conn = service == null ? null : service.getClass().getField("conn").get(service);
		if (conn != null) {
			conn.getClass().getMethod("closeAll2").invoke(conn);
			// Unlike statics, a missing field or method here throws and fails the setup.
			Field worker = conn.getClass().getDeclaredField("workerThread");
			worker.setAccessible(true);
			if (worker.get(conn) != null) // its receive thread reports the loss before the resets below
				((Thread) worker.get(conn)).join(5000);
		}
		statics("service.DataService", "dataService", (Object) null);
		Object checker = statics("service.NetworkChecker", "instance");
		if (checker != null)
			checker.getClass().getMethod("stopCheckTimer").invoke(checker);
		statics("service.NetworkChecker", "instance", (Object) null);
		statics("service.NetworkChecker", "reconnecting", false); // else the next checker reports the network back
		statics("service.ServerConfigHelper", "connState", -1);
		statics("service.ServerConfigHelper", "stateCode", -1); // trade logged out
		// Room for the 33-byte session key that the quote stub sends after a login.
		statics("service.ServerConfigHelper", "keyBuffer", new byte[33]);
		statics("service.ServerConfigHelper", "flagT", false);
		statics("service.ServerConfigHelper", "marketModel", (Object) null); // the ticker's, loaded and subscribed at the first home screen
		statics("service.DbManager", "database", (Object) null);
		for (String list : new String[] { "service.ServerConfigHelper.pendingRequests", "BaseActivity.activityStack",
				"BaseActivity.activeActivities" }) {
			// Split at the last dot: service.ServerConfigHelper.pendingRequests gives class
			// service.ServerConfigHelper and field pendingRequests; the lists are emptied in
			// place, not replaced.
			Object l = statics(list.substring(0, list.lastIndexOf('.')), list.substring(list.lastIndexOf('.') + 1));
			if (l != null)
				((List<?>) l).clear();
		}
	}

	/** runs the main looper's work until done holds; false after timeoutMs */
	public static boolean waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean()) {
			// The deadline is only checked after a false poll, so a timeout can overrun by one
			// idle and sleep; a condition already true returns at once.
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return true;
	}

	/** static field name of com.fennoto.common.market.cls, set first when a value is given; null if not built */
	static Object statics(String cls, String name, Object... value) {
		try {
			Field f = Class.forName("com.fennoto.common.market." + cls).getDeclaredField(name);
			f.setAccessible(true);
			// (Object) null arrives as a one-element array and sets the field; a bare null would
			// be the array itself and make value.length throw.
			if (value.length > 0)
				f.set(null, value[0]);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			// A class or field that isn't there reads as null, and the callers skip that step.
			return null;
		}
	}
}
