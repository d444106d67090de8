/*
 * Starts InquiryActivity from the news detail screen when the "inquiry_text" menu id is selected.
 * Other ids are ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsDetailInquiryListener implements OnMenuItemSelectedListener {
	private NewsDetailActivity activity;
	
	NewsDetailInquiryListener(NewsDetailActivity newsdetailactivity) {
		activity = newsdetailactivity;
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "inquiry_text", "string")) {
			Intent localIntent = new Intent();
			// 131072 is the reorder-to-front flag, so an existing inquiry screen is reused instead
			// of a new one being stacked.
			localIntent.addFlags(131072);
			localIntent.setClass(activity, InquiryActivity.class);
			activity.startActivity(localIntent);
		}
	}
}
