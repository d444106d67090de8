/*
 * Each pick overwrites ParameterActivity.maxItemIndex with the position as given, 0 for the first
 * row. The empty onNothingSelected leaves the previous value in place.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the raw zero-based spinner position in maxItemIndex.
 */
final class SpinnerRowListener implements AdapterView.OnItemSelectedListener{
	private ParameterActivity activity;
	
	SpinnerRowListener(ParameterActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.maxItemIndex = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
