/*
 * Starts InquiryActivity from the stock-news screen when the selected id equals the "inquiry_text"
 * string resource id. Other ids are ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsMinesInquiryListener implements OnMenuItemSelectedListener {
	private NewsMinesActivity activity;
	
	NewsMinesInquiryListener(NewsMinesActivity newsmotionactivity) {
		activity = newsmotionactivity;
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		if (ServerConfigHelper.getResourceId(activity.resources, "inquiry_text", "string") == menuItem) {
			Intent localIntent = new Intent();
			// Flag 131072 reorders an existing inquiry screen to the front instead of adding
			// another.
			localIntent.addFlags(131072);
			localIntent.setClass(activity, InquiryActivity.class);
			activity.startActivity(localIntent);
		}
	}
}
