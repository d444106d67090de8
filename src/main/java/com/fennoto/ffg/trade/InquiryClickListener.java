/*
 * Opens InquiryActivity, bringing an existing instance to the front, when the selected item id
 * equals the inquiry_text string resource id. Any other id is ignored.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

final class InquiryClickListener extends Object
implements  OnMenuItemSelectedListener
{
	private DownOrderActivity activity;
	InquiryClickListener(DownOrderActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void onMenuItemSelected(int menuItem) {
		// The match works only if the toolbar button was given the same inquiry_text id, as
		// SystemActivity does with setButtonText.
		if (menuItem == ServerConfigHelper.getResourceId(activity.resources,
				"inquiry_text", "string")) {
			Intent localIntent = new Intent();
			localIntent.setClass(activity, InquiryActivity.class);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(localIntent);
		}
	}
}
