/*
 * Title-bar menu callback for the home screen that opens the inquiry screen when that item is
 * chosen.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Opens the inquiry screen from the home screen's title bar.
 */
final class InquiryMenuCallback implements OnMenuItemSelectedListener {

	private MainActivity activity;

	InquiryMenuCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onMenuItemSelected(int i) {
		// Menu item ids are string resource ids, so the chosen id is compared with the id of
		// "inquiry_text"; any other item does nothing.
		if (i == ServerConfigHelper.getResourceId(activity.resources12,
				"inquiry_text", "string")) {
			Intent intent = new Intent();
			// REORDER_TO_FRONT brings a running inquiry screen forward instead of stacking a new
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(activity, InquiryActivity.class);
			activity.startActivity(intent);
		}
	}
}
