/*
 * Routes bottom-menu picks on a ParameterActivity. Each item id is compared with a string resource
 * id looked up by name through ServerConfigHelper.getResourceId. A match opens ChoiceList,
 * RankList or IndexList, opens a DetailTrend detail for the fixed code "EHSI", or goes back. An id
 * that matches nothing does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class BottomMenuListener2 implements OnMenuItemSelectedListener{
	private ParameterActivity activity;
	BottomMenuListener2(ParameterActivity activity){
		this.activity=activity;
	}
	
	public final void onMenuItemSelected(int itemId) {
		Intent intent = new Intent();
		if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_choice", "string")) {
			intent.setClass(activity, ChoiceList.class);
			// REORDER_TO_FRONT brings an existing ChoiceList instance to the top instead of
			// stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_rank", "string")) {
			intent.setClass(activity, RankList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_index", "string")) {
			intent.setClass(activity, IndexList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if(itemId==ServerConfigHelper.getResourceId(activity.resources, "bottom_inquiry", "string")) {
			//市场查询
			StockDetailLauncher stockDetailLauncher=new StockDetailLauncher();
			String stockCode="EHSI";
			// Unlike the trend item in PriceBottomMenuListener, no code list is passed here and
			// the last flag is false.
			stockDetailLauncher.openStockDetail(activity, stockCode, null, DetailTrend.class, false);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_back", "string")) {
			activity.goBack(false);
		}
		
	}
}
