/*
 * Opens InquiryActivity from the pass screen's menu when the inquiry item is chosen, bringing an
 * existing instance to the front; all other ids are ignored.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

final class PassInquiryMenuListener implements OnMenuItemSelectedListener {

	private PassActivity activity;

	PassInquiryMenuListener(PassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemSelected(int id) {
		// The item is identified by the inquiry_text string id in resources25.
		if (id == ServerConfigHelper.getResourceId(activity.resources25,
				"inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, InquiryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		}
	}
}
