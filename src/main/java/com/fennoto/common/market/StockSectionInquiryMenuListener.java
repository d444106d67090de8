/*
 * Menu listener with a single route: when the selected id equals the resource id of the string
 * inquiry_text, it opens InquiryActivity with REORDER_TO_FRONT (131072) so a running instance is
 * reused. Any other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class StockSectionInquiryMenuListener implements OnMenuItemSelectedListener {

	private StockSectionActivity activity;

	StockSectionInquiryMenuListener(StockSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemSelected(int paramInt) {

		if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"inquiry_text", "string")) {
			Intent localIntent = new Intent();
			localIntent.addFlags(131072);
			localIntent.setClass(this.activity, InquiryActivity.class);
			this.activity.startActivity(localIntent);
		}
	}

}
