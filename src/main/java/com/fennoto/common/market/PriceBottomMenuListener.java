/*
 * Bottom menu of PriceDetail. Item ids are matched against string resource ids looked up by name.
 * Refresh is the only branch that starts background work: it re-arms stockPrice, calls
 * searchPrice, then starts PriceRefreshTask2, which waits on stockPrice and wakes messageHandler.
 * The other items open screens, query trades, go back, or show the more-menu dialog.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class PriceBottomMenuListener implements OnMenuItemSelectedListener {
	/**
	 * Kept package-visible because PriceRefreshTask2 reaches the activity through
	 * menuListener.activity.
	 */
	final PriceDetail activity;

	PriceBottomMenuListener(final PriceDetail activity) {
		this.activity=activity;
	}

	public final void onMenuItemSelected(int itemId) {
		if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_choice", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, ChoiceList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_trend", "string")) {// 动态
			StockDetailLauncher stockDetailLauncher = new StockDetailLauncher();
			// Passes the current timerGraphics code, the full code list and true, unlike the
			// fixed-code call in BottomMenuListener2.
			stockDetailLauncher.openStockDetail(activity, activity.timerGraphics.code, activity.codes,
					DetailTrend.class, true);
		}  else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_detail","string")) {// 明细
			TradeQueryDialog tradeQueryDialog = new TradeQueryDialog();
			tradeQueryDialog.queryTrade(activity, activity.stockPrice.title, activity.title, activity.decimalPlaces,activity.codes, true);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "teletext_price_style","string")) {// 图文
			Intent intent = new Intent();
			intent.setClass(activity, TeletextActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("stockprice", activity.stockPrice);
			bundle.putSerializable("timergraphics", activity.timerGraphics);
			bundle.putStringArray("ids", activity.codes);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_refresh",
				"string")) {// 刷新
			// A refresh starts only when no model is pending and searchHandler is null. A tap
			// while a request is outstanding does nothing.
			if (activity.dataService.model == null && activity.searchHandler == null) {
				activity.progressDialog.show();
				activity.dimBackground(0.001f);
				// size, kind and status are set on the same stockPrice object that searchPrice
				// receives and that PriceRefreshTask2 waits on.
				activity.stockPrice.size = ServerConfigHelper.requestSeq;
				activity.stockPrice.kind = 0;
				activity.stockPrice.status = 0;
				activity.dataService.searchPrice(activity.stockPrice);
				new Thread(new PriceRefreshTask2(this)).start();
			}
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_back",
				"string")) {
			activity.goBack(false);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_more", "string")) {//更多
			// The isShowing check keeps a second tap from calling show() on a dialog already open.
			if (!activity.menuDialog.isShowing()) {
				activity.menuDialog.show();
			}
		}

	}

}
