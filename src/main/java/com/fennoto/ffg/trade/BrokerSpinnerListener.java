package com.fennoto.ffg.trade;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.fennoto.common.market.service.DbManager;

/**
 * Saves the chosen broker, so it is remembered across launches, and opens that broker's login screen.
 */
final class BrokerSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	private LoginActivity activity;
	private final DbManager database;
	private final Context context;
	private final Resources resources;

	BrokerSpinnerListener(LoginActivity loginActivity, DbManager dbHelper, Context ctx, Resources resources2) {
		activity = loginActivity;
		database = dbHelper;
		context = ctx;
		resources = resources2;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		activity.brokerIndex = position;

		activity.brokerAdapter.setSelectedPosition(activity.brokerIndex);

		// update the broker selection
		Cursor cu = database.query("select brokercode from trade_brokers_selection limit 1");

		// The selection table keeps one row, which is updated if it exists and inserted otherwise.
		// The stored index is set only when the row is inserted.
		if (cu != null && cu.getCount() > 0) {
			Object[] brokerData = { "" + String.valueOf(activity.brokerNames[position]) };
			database.executeWithArgs("update trade_brokers_selection set brokercode=?", brokerData);
		} else {
			Object[] brokerData = { "" + String.valueOf(activity.brokerNames[position]), position };
			database.executeWithArgs("insert into trade_brokers_selection(brokercode, borkerindex) values(?, ?)", brokerData);
		}
		// Close the cursor only when the query returned one, using the same null check as
		// above.
		if (cu != null) {
			cu.close();
		}
		LoginActivity.openBrokerLogin(activity, activity.brokerNames[position].toString(), context, resources);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		// NOOP
	}
}
