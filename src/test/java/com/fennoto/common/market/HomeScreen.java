/*
 * Wraps two StartFlow login sequences as public methods, so tests outside this package can reach
 * the home screen.
 */
package com.fennoto.common.market;

/** StartFlow's way to the home screen, for the tests of other packages: the quote stub's real-time user, or a delayed login. */
public final class HomeScreen {
	public static MainActivity open() throws InterruptedException {
		return StartFlow.toHome(StartFlow.toLogin(), StartFlow.REAL_TIME, "demo", "demo123");
	}

	/**
	 * Empty user and password.
	 */
	public static MainActivity delayed() throws InterruptedException {
		return StartFlow.toHome(StartFlow.toLogin(), StartFlow.DELAYED, "", "");
	}
}
