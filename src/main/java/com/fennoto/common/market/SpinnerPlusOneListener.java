package com.fennoto.common.market;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores a one-based value: spinner position 0 becomes languageIndex 1.
 */
final class SpinnerPlusOneListener implements AdapterView.OnItemSelectedListener{
	private ParameterActivity activity;
	
	SpinnerPlusOneListener(ParameterActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.languageIndex = position + 1;

	}

	/**
	 * With nothing selected, languageIndex keeps its last value.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
