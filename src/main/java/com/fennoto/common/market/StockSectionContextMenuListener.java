/*
 * Handles a menu for the section's current stock code. Trend and price open detail screens through
 * StockDetailLauncher, kline and detail open query dialogs, and add passes the code to
 * MarketUtils.addUserChoice.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;

final class StockSectionContextMenuListener implements
		OnMenuItemSelectedListener {

	private StockSectionActivity activity;

	StockSectionContextMenuListener(StockSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemSelected(int paramInt) {
		// Items are matched by comparing the selected id with string resource ids resolved by name
		// on each call. The first match wins, and unmatched ids do nothing.
		if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"menu_trend", "string"))
			new StockDetailLauncher()
					.openStockDetail(this.activity, this.activity.code,
							null, DetailTrend.class, false);
		else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"menu_price", "string"))
			new StockDetailLauncher()
					.openStockDetail(this.activity, this.activity.code,
							null, PriceDetail.class, false);
		else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"menu_kline", "string"))
			new KLineQueryDialog().queryKLine(this.activity, 3,
					this.activity.code, this.activity.stockName,
					StockSectionActivity.getFlag(this.activity), false);
		else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"menu_detail", "string")) {
			// The subtitle is built as name[exchange code]: a stock named N whose code converts to
			// E is shown as N[E].
			String subTitle = MarketUtils
					.toExchangeCode(this.activity.code);
			subTitle = this.activity.stockName + "[" + subTitle + "]";
			new TradeQueryDialog().queryTrade(this.activity,
					this.activity.code, subTitle,
					StockSectionActivity.getFlag(this.activity), null,
					false);
		} else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources,
				"menu_add", "string")) {
			MarketUtils.addUserChoice(this.activity, this.activity.code);
		}
	}

}
