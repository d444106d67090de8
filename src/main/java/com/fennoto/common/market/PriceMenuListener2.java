/*
 * Handles PriceDetail's options menu. "inquiry_text" opens InquiryActivity and reorders an
 * existing instance to the front. "menu_prev" and "menu_next" hand off to showPreviousStock and
 * showNextStock. Ids are matched against string resource ids looked up by name on each pick, and
 * unmatched ids are ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class PriceMenuListener2 implements OnMenuItemSelectedListener{
	private PriceDetail activity;
	
	PriceMenuListener2(PriceDetail activity){
		this.activity=activity;
	}

	public final void onMenuItemSelected(int itemId) {
		if (itemId == ServerConfigHelper.getResourceId(activity.resources, "inquiry_text",
				"string")) {// 市场查询
			Intent intent = new Intent();
			intent.setClass(activity, InquiryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "menu_prev",
				"string")) {// 上一个股票
			activity.showPreviousStock();
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "menu_next",
				"string")) {// 下一个股票
			activity.showNextStock();
		} 
	}

}
