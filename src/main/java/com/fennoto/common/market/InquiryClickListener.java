package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Opens InquiryActivity from the DutyActivity menu only when the selected id equals the
 * inquiry_text string resource id. Other ids are ignored.
 */
final class InquiryClickListener implements OnMenuItemSelectedListener {

	private DutyActivity activity;

	InquiryClickListener(DutyActivity dutyactivity) {
		activity = dutyactivity;
	}

	@Override
	public void onMenuItemSelected(int i) {
		if (i == ServerConfigHelper.getResourceId(
				activity.resources, "inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, InquiryActivity.class);
			// FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing InquiryActivity to the front
			// instead of creating another.
			intent.addFlags(0x20000);
			activity.startActivity(intent);
		}
	}
}
