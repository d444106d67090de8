/*
 * Toolbar callback for the list screen that matches the chosen item id against the template's own
 * button first, then the prev/next string resource ids.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 顶部工具条: 右侧按钮，上一行/下一行.
 */
final class MenuTabClickListener implements OnMenuItemSelectedListener {
	private MarketDataTableUITemplate template;

	MenuTabClickListener(MarketDataTableUITemplate template) {
		this.template = template;
	}

	@Override
	public final void onMenuItemSelected(int itemId) {
		// Checked before the resource lookups, so if buttonIndex equals a prev/next id, the button
		// action wins.
		if (itemId == template.buttonIndex) {
			template.onDataLoaded();
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_prev", "string")) {
			template.selectPreviousRow();
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_next", "string")) {
			template.selectNextRow();
		}
	}
}
