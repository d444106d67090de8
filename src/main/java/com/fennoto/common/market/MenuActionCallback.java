/*
 * Handler for the list screen's "more" menu. Each choice is matched by comparing the item id with
 * a string resource id looked up by name, top to bottom, so the first match wins and an unmatched
 * id does nothing. Buy and sell go through trade, which resolves the trade screen class by name.
 * The other items call the template's chart, favourite and menu methods.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 列表页面"更多"菜单: 买入、卖出、删除、分时、K线、明细、添加、系统.
 */
final class MenuActionCallback implements OnMenuItemSelectedListener {
	private MarketDataTableUITemplate template;

	MenuActionCallback(MarketDataTableUITemplate template) {
		this.template = template;
	}

	// 买卖: CTS 锁屏时先解锁, 否则以选中行(或默认股票)打开交易界面
	private void trade(String className, String type) {
		if ("CTS".equals(ServerConfigHelper.marketCode) && ServerConfigHelper.isLocked) {
			ServerConfigHelper.showLockScreen();
			return;
		}
		// The selection must hold at least the code and the name; null or shorter arrays fall back
		// to the default stock, and only stock[0] is passed on.
		String[] stock = template.getStockInfo();
		if (stock == null || stock.length < 2) {
			stock = MarketDataTableUITemplate.getDefaultStock();
		}
		try {
			ActivityLauncher.launch(template, Class.forName(className), stock[0], type);
		} catch (ClassNotFoundException e) {
			// An unknown class name only prints the trace; no screen opens.
			e.printStackTrace();
		}
	}

	@Override
	public final void onMenuItemSelected(int itemId) {
		if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_buy", "string")) { // 买入
			trade(ServerConfigHelper.buyClassName, "B");
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_sell", "string")) { // 卖出
			trade(ServerConfigHelper.saleClassName, "S");
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_del", "string")) { // 删除
			// Delete acts only when the template is a favourites list.
			if (template.isFavorite()) {
				template.refresh();
			}
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_trend", "string")) { // 分时
			template.openTrendChart(false);
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_kline", "string")) { // K线
			// The literal 3 and false are passed through as given.
			template.forwardToKLineActivity2(3, false);
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_detail", "string")) { // 明细
			template.openKLine(false);
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "menu_add", "string")) { // 添加
			// 自选列表用键盘添加代码，其他列表添加选中的股票
			if (template instanceof ChoiceList) {
				Intent intent = new Intent();
				intent.setClass(template, ChoiceInput.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				template.startActivity(intent);
			} else {
				template.toggleFavorite();
			}
		} else if (itemId == ServerConfigHelper.getResourceId(template.resources, "system_label", "string")) { // 系统
			template.showSystemMenu();
		}
	}
}
