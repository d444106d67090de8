/*
 * Same menu routing as the DutyActivity bottom menu, but for FlowActivity. The selected id is
 * matched against five string resource ids, which lead to ChoiceList, RankList, IndexList, the
 * EHSI detail trend, or going back.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class FlowMenuListener implements OnMenuItemSelectedListener {

	private FlowActivity activity;

	FlowMenuListener(FlowActivity flowactivity) {
		activity = flowactivity;
	}

	@Override
	public void onMenuItemSelected(int i) {
		Intent intent = new Intent();
		// Each branch looks up its resource id afresh, so an id equal to none of the names falls
		// through with no action.
		if (i == ServerConfigHelper.getResourceId(activity.resources, "bottom_choice", "string")) {
			intent.setClass(activity, ChoiceList.class);
			// 0x20000 is FLAG_ACTIVITY_REORDER_TO_FRONT, which reuses a running ChoiceList
			// instance.
			intent.addFlags(0x20000);
			activity.startActivity(intent);
		} else if (i == ServerConfigHelper.getResourceId(activity.resources, "bottom_rank", "string")) {
			intent.setClass(activity, RankList.class);
			intent.addFlags(0x20000);
			activity.startActivity(intent);
		} else if (i == ServerConfigHelper.getResourceId(activity.resources, "bottom_index", "string")) {
			intent.setClass(activity, IndexList.class);
			intent.addFlags(0x20000);
			activity.startActivity(intent);
		} else if (i == ServerConfigHelper.getResourceId(activity.resources, "bottom_inquiry", "string")) {
			(new StockDetailLauncher()).openStockDetail(activity, "EHSI", null, DetailTrend.class, false);
		} else if (i == ServerConfigHelper.getResourceId(activity.resources, "bottom_back", "string")) {
			activity.goBack(false);
		}
	}
}
