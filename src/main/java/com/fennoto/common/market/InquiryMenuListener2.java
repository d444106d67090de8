/*
 * Only the item whose id equals the "inquiry_text" string resource acts: it opens InquiryActivity
 * and brings an existing instance to the front. Every other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class InquiryMenuListener2 implements OnMenuItemSelectedListener{
	private ParameterActivity activity;
	InquiryMenuListener2(ParameterActivity activity){
		this.activity=activity;
	}
	
	public final void onMenuItemSelected(int itemId) {
		if (itemId == ServerConfigHelper.getResourceId(activity.resources, "inquiry_text", "string")) {// 市场查询
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(activity, InquiryActivity.class);
			activity.startActivity(intent);
		}
		
	}

}
