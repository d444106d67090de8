/*
 * Turns a bottom-bar selection on the category screen into navigation. Each menu id is compared
 * with string resource ids looked up by name through ServerConfigHelper.getResourceId. Choice,
 * rank and index open their list activities with the reorder-to-front flag (131072). Refresh
 * clears the activity's category state and reloads it. Back calls goBack(false).
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsCategoryBottomBarListener implements OnMenuItemSelectedListener {
	private NewsCategoryActivity activity;
	
	NewsCategoryBottomBarListener(NewsCategoryActivity paramNewsCategoryActivity) {
		this.activity = paramNewsCategoryActivity;
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		Intent localIntent = new Intent();
		// The ids are resolved again on every call and tested in order. An id that matches none of
		// them does nothing, and the Intent is dropped.
		if (menuItem == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_choice", "string")) {
			localIntent.setClass(this.activity, ChoiceList.class);
			localIntent.addFlags(131072);
			this.activity.startActivity(localIntent);
		} else if (menuItem == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_rank", "string")) {
			localIntent.setClass(this.activity, RankList.class);
			localIntent.addFlags(131072);
			this.activity.startActivity(localIntent);
		} else if (menuItem == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_index", "string")) {
			localIntent.setClass(this.activity, IndexList.class);
			localIntent.addFlags(131072);
			this.activity.startActivity(localIntent);
		} else if (menuItem == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_refresh", "string")) {
			// The old list and selection (-1) are cleared before loadCategories, so the reload
			// starts from an empty state.
			this.activity.running = false;
			this.activity.categoryList = null;
			this.activity.categoryId = -1;
			this.activity.loadCategories();
		} else if (menuItem == ServerConfigHelper.getResourceId(this.activity.resources, "bottom_back", "string")) {
			this.activity.goBack(false);
		}
	}
}
