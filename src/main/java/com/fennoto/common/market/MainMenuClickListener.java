/*
 * Dispatches the K-line screen's main menu by matching the selected id against string resource ids
 * looked up by name. Buy and sell load, by reflection, the trading class named in
 * ServerConfigHelper and launch it with the stock title and "B" or "S", unless the market is "CTS"
 * and locked, in which case the lock screen shows. The other items add the stock to the user's
 * list, open a trade query, start the news, section or price screens with bundled extras, or show
 * the system list dialog whose rows SystemMenuClickListener2 handles.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.service.ServerConfigHelper;

final class MainMenuClickListener implements
		OnMenuItemSelectedListener {
	final KLineActivity activity;

	MainMenuClickListener(KLineActivity kLineActivity) {
		this.activity = kLineActivity;
	}

	public final void onMenuItemSelected(int item) {
		if (item == ServerConfigHelper.getResourceId(activity.resources,
				"menu_buy", "string")) {
			// Only market "CTS" with isLocked set is sent to the lock screen; every other case
			// goes on to the trading screen.
			if ("CTS".equals(ServerConfigHelper.marketCode)
					&& ServerConfigHelper.isLocked) {
				ServerConfigHelper.showLockScreen();
			} else {
				try {
					// The class name comes from configuration at run time. A name that cannot be
					// found only prints a stack trace, and nothing opens.
					Class buyClass = Class
							.forName(ServerConfigHelper.buyClassName);
					ActivityLauncher activityLauncher = new ActivityLauncher();
					Activity localActivity = activity;
					String title = activity.kLineData.title;
					activityLauncher.launch(localActivity, buyClass, title, "B");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (item == ServerConfigHelper.getResourceId(
				activity.resources, "menu_sell", "string")) {
			if ("CTS".equals(ServerConfigHelper.marketCode)
					&& ServerConfigHelper.isLocked) {
				ServerConfigHelper.showLockScreen();
			} else {
				try {
					Class saleClass = Class
							.forName(ServerConfigHelper.saleClassName);
					ActivityLauncher activityLauncher = new ActivityLauncher();
					Activity localActivity = activity;
					String title = activity.kLineData.title;
					activityLauncher
							.launch(localActivity, saleClass, title, "S");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (item == ServerConfigHelper.getResourceId(
				activity.resources, "menu_add", "string")) {
			String title = activity.kLineData.title;
			MarketUtils.addUserChoice(activity, title);
		} else {
			Intent intent;
			if (item == ServerConfigHelper.getResourceId(activity.resources,
					"menu_detail", "string")) {
				// The trade query gets the current stock's code, display title, precision and id
				// list, with a true final flag.
				TradeQueryDialog tradeQueryDialog = new TradeQueryDialog();
				BaseActivity localActivity = activity;
				String title = activity.kLineData.title;
				String stockTitle = activity.stockTitle;
				int precision = activity.precision;
				String[] idList = activity.stockIds;
				tradeQueryDialog.queryTrade(localActivity, title, stockTitle,
						precision, idList, true);
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "stock_news", "string")) {
				intent = new Intent();
				intent.setClass(activity, NewsMinesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.stockTitle);
				bundle.putString("code", activity.kLineData.title);
				intent.putExtras(bundle);
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance of the news screen to
				// the front instead of starting another.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "system_label", "string")) {
				// The rows come from the systemlist array, and the index of the row picked goes to
				// SystemMenuClickListener2, which maps it to a screen or dialog.
				AlertDialog alertDialog = (new AlertDialog.Builder(activity))
						.setItems(
								ServerConfigHelper.getResourceId(
										activity.resources, "systemlist",
										"array"), new SystemMenuClickListener2(
										this)).show();
				WindowManager.LayoutParams layoutParams = alertDialog.getWindow()
						.getAttributes();
				// A dim amount of 0.001 together with FLAG_DIM_BEHIND leaves the screen behind the
				// dialog almost undimmed.
				layoutParams.dimAmount = 0.001F;
				alertDialog.getWindow().setAttributes(layoutParams);
				alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "menu_stock", "string")) {
				intent = new Intent();
				intent.setClass(activity, StockSectionActivity.class);
				Bundle bundle = new Bundle();
				// The section screen receives the code, the display name, and the precision under
				// the key "accuracy".
				bundle.putString("code", activity.kLineData.title);
				bundle.putString("name", activity.displayTitle);
				bundle.putInt("accuracy", activity.precision);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "menu_qq_price", "string")) {
				intent = new Intent();
				intent.setClass(activity, QQPriceWebView.class);
				Bundle bundle = new Bundle();
				// The price screen gets the stock code twice, as an Attachment's title and as a
				// ChartSeries' code, both serialized into the bundle along with the id list.
				Attachment stockPrice = new Attachment();
				stockPrice.title = activity.kLineData.title;
				bundle.putSerializable("stockprice", stockPrice);
				ChartSeries chartSeries = new ChartSeries();
				chartSeries.code = activity.kLineData.title;
				bundle.putSerializable("timergraphics", chartSeries);
				String[] stockIds = activity.stockIds;
				bundle.putStringArray("ids", stockIds);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			}
		}
	}
}
