/*
 * ParameterActivity.intervalIndex follows the spinner directly: the third row stores 2. No value
 * changes when the spinner reports that nothing is selected.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the raw zero-based spinner position in intervalIndex.
 */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener{
	private ParameterActivity activity;
	
	SpinnerSelectListener(ParameterActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.intervalIndex = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
