/*
 * Spinner listener on the login screen that keeps the chosen trade server index.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen trade server, also in the preferences ("Index") for the next start.
 */
final class TradeServerSelectListener implements
		AdapterView.OnItemSelectedListener {
	private LoginActivity activity;

	TradeServerSelectListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		// The in-memory index is set before the preference write.
		activity.tradeServerIndex = position;
		// commit writes synchronously on the UI thread; its result is ignored.
		activity.preferences.edit().putInt("Index", position).commit();
	}

	public final void onNothingSelected(AdapterView adapterView) {
	}
}
