package com.fennoto.common.market;

/** StartFlow's way to the home screen, for the tests of other packages: the quote stub's real-time user. */
public final class HomeScreen {
	public static MainActivity open() throws InterruptedException {
		return StartFlow.toHome(StartFlow.toLogin(), 0, "demo", "demo123");
	}
}
