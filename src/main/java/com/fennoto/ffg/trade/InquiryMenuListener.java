/*
 * Brings InquiryActivity to the front when the chosen toolbar item id equals the inquiry_text
 * string resource id. That id is looked up on every call, and any other id does nothing.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

final class InquiryMenuListener extends Object implements OnMenuItemSelectedListener {
	private DownOrderActivity activity;

	InquiryMenuListener(DownOrderActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onMenuItemSelected(int menuItem) {
		if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, InquiryActivity.class);
			// REORDER_TO_FRONT reuses an inquiry screen already in the task instead of creating
			// another.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		}
	}
}
