/*
 * Handles the news list's bottom bar. Choice, rank and index open their lists with the
 * reorder-to-front flag. Refresh resets the list state, shows the progress dialog and requests
 * data again. Back calls goBack(false). An id that matches none of them does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsListBottomBarListener implements OnMenuItemSelectedListener {
	private NewsListActivity activity;
	
	NewsListBottomBarListener(NewsListActivity newslistactivity) {
		activity = newslistactivity;
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		Intent localIntent = new Intent();
		// Each resource id is resolved by name on every selection.
		if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "bottom_choice", "string")) {
			localIntent.setClass(activity, ChoiceList.class);
			localIntent.addFlags(131072);
			activity.startActivity(localIntent);
		} else if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "bottom_rank", "string")) {
			localIntent.setClass(activity, RankList.class);
			localIntent.addFlags(131072);
			activity.startActivity(localIntent);
		} else if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "bottom_index", "string")) {
			localIntent.setClass(activity, IndexList.class);
			localIntent.addFlags(131072);
			activity.startActivity(localIntent);
		} else if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "bottom_refresh", "string")) {
			// Setting selectedNewsId to -1 makes NewsListResultHandler treat the next model as a
			// list, not a detail. A null newsResult is then filled by the replace path.
			activity.loopRunning = false;
			activity.newsResult = null;
			activity.selectedNewsId = -1;
			activity.progressDialog.show();
			activity.requestData();
		} else if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "bottom_back", "string")){
			activity.goBack(false);
		}
			
	}
}
