/*
 * On the settings screen, opens InquiryActivity when the tapped item id equals the inquiry_text
 * string resource id, bringing an existing instance forward; any other item is ignored.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

final class InquiryMenuListener2 implements OnMenuItemSelectedListener {
	private SystemActivity activity;
	
	InquiryMenuListener2(SystemActivity tradeQueryActivity) {
		this.activity = tradeQueryActivity;
	}

	@Override
	public void onMenuItemSelected(int itemId) {
		if (itemId == ServerConfigHelper.getResourceId(activity.resources, "inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, InquiryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		}
	}
}
