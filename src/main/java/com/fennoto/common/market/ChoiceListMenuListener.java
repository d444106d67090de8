/*
 * Routes bottom-menu choices of ChoiceList, where featureId is a string resource id compared with
 * ids looked up by name in list.resources. The rank and index items start their screens with
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought forward instead of a new one
 * being stacked. Price, refresh and back are passed on to ChoiceList, and "more" opens menuDialog.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ChoiceListMenuListener implements OnMenuItemSelectedListener {
	private ChoiceList list;

	ChoiceListMenuListener(ChoiceList list){
		this.list = list;
	}
	
	public final void onMenuItemSelected(int featureId) {
		if(featureId == ServerConfigHelper.getResourceId(list.resources, "bottom_rank", "string")) {
			Intent intent = new Intent();
			intent.setClass(list, RankList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			list.startActivity(intent);			
		} else if(featureId == ServerConfigHelper.getResourceId(list.resources, "bottom_index", "string")) {
			Intent intent = new Intent();
			intent.setClass(list, IndexList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			list.startActivity(intent);
		} else if(featureId == ServerConfigHelper.getResourceId(list.resources, "bottom_price", "string")) {
			list.openPriceDetail(false);
		} else if(featureId == ServerConfigHelper.getResourceId(list.resources, "bottom_refresh", "string")) {
			list.refresh();
		} else if(featureId == ServerConfigHelper.getResourceId(list.resources, "bottom_back", "string")) {
			list.goBack(false);
		} else if(featureId == ServerConfigHelper.getResourceId(list.resources, "bottom_more", "string")) {
			// This check keeps a menu dialog that is already visible from being shown a second
			// time.
			if(!list.menuDialog.isShowing() ) {
				list.menuDialog.show();
			}
		}
	}
}
