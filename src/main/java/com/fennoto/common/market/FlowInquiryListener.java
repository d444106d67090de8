/*
 * Opens InquiryActivity from the FlowActivity menu when the selected id equals the inquiry_text
 * string resource id. Any other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class FlowInquiryListener implements OnMenuItemSelectedListener {

	private FlowActivity activity;

	FlowInquiryListener(FlowActivity flowactivity) {
		activity = flowactivity;
	}

	@Override
	public void onMenuItemSelected(int i) {
		if (i == ServerConfigHelper.getResourceId(activity.resources,
				"inquiry_text", "string")) {
			Intent intent = new Intent();
			// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing InquiryActivity forward rather
			// than stacking another.
			intent.addFlags(0x20000);
			intent.setClass(activity, InquiryActivity.class);
			activity.startActivity(intent);
		}
	}
}
