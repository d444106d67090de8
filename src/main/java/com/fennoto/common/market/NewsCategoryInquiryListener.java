/*
 * Opens InquiryActivity, with the reorder-to-front flag, when the selected menu id equals the
 * "inquiry_text" string resource id. It behaves the same as the alternate inquiry listener.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsCategoryInquiryListener implements OnMenuItemSelectedListener {
	private NewsCategoryActivity activity;
	
	NewsCategoryInquiryListener(NewsCategoryActivity paramNewsCategoryActivity) {
		this.activity = paramNewsCategoryActivity;
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		if (ServerConfigHelper.getResourceId(this.activity.resources, "inquiry_text", "string") == menuItem) {
			Intent localIntent = new Intent();
			// Other ids reach this point without a match and start nothing.
			localIntent.addFlags(131072);
			localIntent.setClass(this.activity, InquiryActivity.class);
			this.activity.startActivity(localIntent);
		}
	}
}
