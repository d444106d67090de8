/*
 * Opens InquiryActivity when the selected menu id equals the "inquiry_text" string resource id.
 * Any other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsCategoryInquiryAltListener implements OnMenuItemSelectedListener {
	private NewsCategoryActivity activity;
	
	NewsCategoryInquiryAltListener(NewsCategoryActivity paramNewsCategoryActivity) {
		this.activity = paramNewsCategoryActivity;
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		if (ServerConfigHelper.getResourceId(this.activity.resources, "inquiry_text", "string") == menuItem) {
			Intent localIntent = new Intent();
			// Flag 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing InquiryActivity
			// instance is brought forward instead of stacking a new one.
			localIntent.addFlags(131072);
			localIntent.setClass(this.activity, InquiryActivity.class);
			this.activity.startActivity(localIntent);
			return;
		} 
	}
}
