/*
 * Starts InquiryActivity from the news list when the "inquiry_text" menu id is chosen. Other ids
 * do nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsListInquiryAltListener implements OnMenuItemSelectedListener {
	private NewsListActivity activity;
	
	NewsListInquiryAltListener(NewsListActivity newslistactivity) {
		activity = newslistactivity;
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "inquiry_text", "string")) {
			Intent localIntent = new Intent();
			// With the reorder-to-front flag, an existing inquiry screen is moved forward instead
			// of duplicated.
			localIntent.addFlags(131072);
			localIntent.setClass(activity, InquiryActivity.class);
			activity.startActivity(localIntent);
		}
	}
}
