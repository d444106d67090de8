/*
 * Maps a bottom-menu selection, given as a string resource id, to a screen: the choice, rank or
 * index list, the detail trend for "EHSI", or going back. An id that matches none of these does
 * nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ChoiceInputBottomListener implements OnMenuItemSelectedListener {
	private ChoiceInput input;

	ChoiceInputBottomListener(ChoiceInput input) {
		this.input = input;
	}

	@Override
	public final void onMenuItemSelected(int item) {
		Intent intent = new Intent();
		// getResourceId looks up the name in input.resources3 again on every comparison; the first
		// branch that matches wins.
		if (item == ServerConfigHelper.getResourceId(input.resources3, "bottom_choice", "string")) {
			intent.setClass(input, ChoiceList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			input.startActivity(intent);
		} else if (item == ServerConfigHelper.getResourceId(input.resources3, "bottom_rank", "string")) {
			intent.setClass(input, RankList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			input.startActivity(intent);
		} else if (item == ServerConfigHelper.getResourceId(input.resources3, "bottom_index", "string")) {
			intent.setClass(input, IndexList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			input.startActivity(intent);
		} else if (item == ServerConfigHelper.getResourceId(input.resources3, "bottom_inquiry", "string")) {
			// Opens the stock detail with the fixed code "EHSI" and DetailTrend as the target
			// screen.
			new StockDetailLauncher().openStockDetail(input, "EHSI", null, DetailTrend.class, true);
		} else if (item == ServerConfigHelper.getResourceId(input.resources3, "bottom_back", "string")) {
			input.goBack(false);
		}
	}
}
