/*
 * Writes every selection straight into ParameterActivity.usageIndex without a bounds check. The
 * value ranges from 0 to one less than the adapter's count. When nothing is selected, the field
 * keeps its last value.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the raw zero-based spinner position in usageIndex.
 */
final class SpinnerIndexListener implements AdapterView.OnItemSelectedListener{
	private ParameterActivity activity;
	
	SpinnerIndexListener(ParameterActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.usageIndex = position;

	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
