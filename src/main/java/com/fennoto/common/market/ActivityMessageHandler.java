/*
 * UI-thread Handler that relays every login message, unchanged, to the activity's loginService.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the market+trade login result back to the login service on the UI thread.
 */
final class ActivityMessageHandler extends Handler {
	private LoginActivity activity;

	ActivityMessageHandler(LoginActivity loginActivity) {
		// The no-argument Handler constructor binds to the creating thread's Looper, so this must
		// be built on the UI thread.
		super();
		activity = loginActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.loginService.execHandleMessage(message);
	}
}
