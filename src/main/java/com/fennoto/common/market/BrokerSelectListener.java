/*
 * Saves the broker picked in LoginActivity's AdapterView. It records the position on the activity
 * and its adapter, then stores the broker key in the brokers_selection table, inserting a row the
 * first time and updating it on later picks.
 */
package com.fennoto.common.market;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.fennoto.common.market.service.DbManager;

final class BrokerSelectListener implements
		AdapterView.OnItemSelectedListener {
	private LoginActivity activity;

	BrokerSelectListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		activity.brokerIndex = position;
		activity.brokerAdapter.setSelectedPosition(activity.brokerIndex);
		Cursor query = DbManager.query("select brokercode from brokers_selection limit 1");
		// A null cursor or zero rows means nothing is stored yet, so a row with the key's string
		// form and the position is inserted.
		if (query == null || query.getCount() <= 0) {
			Object[] args = new Object[2];
			args[0] = ("" + activity.brokerKeys[position]);
			args[1] = position;
			DbManager
					.executeWithArgs(
							"insert into brokers_selection(brokercode, borkerindex) values(?, ?)",
							args);
		} else {
			// The update sets brokercode on every row of the table and leaves borkerindex at its
			// first stored value.
			Object[] updateArgs = new Object[1];
			updateArgs[0] = ("" + activity.brokerKeys[position]);
			DbManager.executeWithArgs("update brokers_selection set brokercode=?", updateArgs);
		}
		// The cursor is closed after either branch, once the insert or update has run.
		if (query != null) {
			query.close();
		}
	}

	public final void onNothingSelected(AdapterView adapterView) {
	}
}
