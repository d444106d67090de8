/*
 * Handles the DetailList menu: the inquiry item opens InquiryActivity with the stock ids and
 * "DetailList" under the key nextactivity. The previous and next items call showPreviousStock and
 * showNextStock. A featureId that matches none of the three string ids is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DetailListMenuListener implements OnMenuItemSelectedListener {
	private DetailList list;

	DetailListMenuListener(DetailList list){
		this.list = list;
	}
	
	public final void onMenuItemSelected(int featureId) {
		if(featureId == ServerConfigHelper.getResourceId(list.res, "inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(list, InquiryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("ids", list.stockIds);
			bundle.putString("nextactivity", "DetailList");
			intent.putExtras(bundle);
			list.startActivity(intent);
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_prev", "string")) {
			list.showPreviousStock();
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_next", "string")) {
			list.showNextStock();
		}
	}
}
