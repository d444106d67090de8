/*
 * Spinner listener on the login screen that records the chosen quote server and toggles the id and
 * password inputs.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Stores the chosen quote server; id and password are enabled only for a real-time server.
 */
final class ServerSelectListener2 implements
		AdapterView.OnItemSelectedListener {
	private LoginActivity activity;

	ServerSelectListener2(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		// The index is stored before the inputs are toggled, whichever branch runs.
		activity.serverIndex = position;
		// With marketOrTradeLogin and loginServerType 1, the inputs stay enabled for every server.
		if (ServerConfigHelper.marketOrTradeLogin && activity.loginServerType == 1) {
			activity.setInputEnabled(true);
		} else {
			// Otherwise pendingRequests must follow the spinner order; an entry whose index is 1
			// enables input, and any other index, e.g. 0, disables it.
			activity.setInputEnabled(((NamedItem) ServerConfigHelper.pendingRequests.get(position)).index == 1);
		}
	}

	public final void onNothingSelected(AdapterView adapterView) {
	}
}
