/*
 * Routes the section screen's bottom menu. Each selected item id is compared with a string
 * resource id looked up by name, and the first match opens a list screen or a detail screen, goes
 * back, or shows the more menu.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class StockSectionBottomMenuListener implements
		OnMenuItemSelectedListener {

	private StockSectionActivity activity;

	StockSectionBottomMenuListener(StockSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemSelected(int paramInt) {
		Intent localIntent = new Intent();
		// REORDER_TO_FRONT (131072) reuses an open list screen. The flag is set up front but only
		// matters for the three branches that start this intent.
		localIntent.addFlags(131072);
		if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"bottom_choice", "string")) {
			localIntent.setClass(this.activity, ChoiceList.class);
			this.activity.startActivity(localIntent);
		} else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"bottom_rank", "string")) {
			localIntent.setClass(this.activity, RankList.class);
			this.activity.startActivity(localIntent);
		} else if (
				paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_index", "string")
				) {
			localIntent.setClass(this.activity, IndexList.class);
			this.activity.startActivity(localIntent);
		} else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"bottom_inquiry", "string")) {
			// Inquiry opens the detail trend for the fixed code EHSI through StockDetailLauncher
			// instead of this intent.
			new StockDetailLauncher().openStockDetail(this.activity, "EHSI",
					null, DetailTrend.class, false);
		} else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"bottom_back", "string")) {
			this.activity.goBack(false);
		} else if ((paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"bottom_more", "string"))
				&& (!this.activity.menuDialog.isShowing())) {
			// The more menu is shown only when it is not already up; an id matching no item is
			// ignored.
			this.activity.menuDialog.show();
		}
	}

}
