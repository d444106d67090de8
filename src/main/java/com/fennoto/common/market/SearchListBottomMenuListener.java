/*
 * Routes SearchList bottom-menu selections by comparing the selected id with string resource ids
 * from ServerConfigHelper.getResourceId, tested in a fixed order. Rank and choice open their lists
 * through intents; price, refresh and back call into SearchList; more shows its menu dialog. An id
 * matching none of the six is ignored, and the first matching name wins.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 搜索结果底部菜单点击监听器
 */
final class SearchListBottomMenuListener implements OnMenuItemSelectedListener {
	private SearchList searchList;

	SearchListBottomMenuListener(SearchList searchList) {
		this.searchList = searchList;
	}

	public final void onMenuItemSelected(int menuId) {
		if (menuId == ServerConfigHelper.getResourceId(searchList.resources, "bottom_rank", "string")) {
			Intent intent = new Intent();
			intent.setClass(searchList, com.fennoto.common.market.RankList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			searchList.startActivity(intent);
		} else if (menuId == ServerConfigHelper.getResourceId(searchList
				.resources, "bottom_choice", "string")) {
			Intent intent = new Intent();
			intent.setClass(searchList, com.fennoto.common.market.ChoiceList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			searchList.startActivity(intent);
		} else if (menuId == ServerConfigHelper.getResourceId(searchList
				.resources, "bottom_price", "string")) {
			// The false argument is passed unchanged; the same goes for goBack below.
			searchList.openPriceDetail(false);
		} else if (menuId == ServerConfigHelper.getResourceId(searchList.resources, "bottom_refresh",
                        "string")) {
			searchList.refresh();
		} else if (menuId == ServerConfigHelper.getResourceId(searchList
				.resources, "bottom_back", "string")) {
			searchList.goBack(false);
		} else if (menuId == ServerConfigHelper.getResourceId(searchList.resources, "bottom_more",
                        "string")) {
			// The isShowing check avoids calling show again on a menu dialog that is already
			// visible.
			if (!searchList.menuDialog.isShowing()) {
				searchList.menuDialog.show();
			}
		}
	}
}
