/*
 * Goes back from ChoiceInput when the selected id equals the "prev_back" string resource; any
 * other id does nothing.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ChoiceInputPrevListener implements OnMenuItemSelectedListener {
	private ChoiceInput input;

	ChoiceInputPrevListener(ChoiceInput input) {
		this.input = input;
	}

	@Override
	public final void onMenuItemSelected(int item) {
		if (item == ServerConfigHelper.getResourceId(input.resources3, "prev_back", "string")) {
			input.goBack(false);
		}
	}
}
