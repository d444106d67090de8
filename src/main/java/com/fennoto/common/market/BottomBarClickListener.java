/*
 * Dispatches taps on the K-line screen's bottom toolbar by comparing the tapped id with string
 * resource ids that ServerConfigHelper looks up by name. Depending on the item, it opens the trend
 * or price detail through StockDetailLauncher, or switches the chart between period 3 and period 4
 * while swapping the toggle tab's label and icons. It can also start a refresh whose wait runs on
 * a BottomRefreshRunnable thread, go back, or show the activity's menu dialog. An id matching none
 * of these names does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.net.Uri;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;

final class BottomBarClickListener implements
		OnMenuItemSelectedListener {

	final KLineActivity activity;

	BottomBarClickListener(KLineActivity kLineActivity) {
		activity = kLineActivity;
	}

	/**
	 * Each branch resolves its resource id by name again on every tap, and the match is on ids,
	 * not on the label text.
	 */
	public final void onMenuItemSelected(int item) {
		if (item == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_trend", "string")) {
			StockDetailLauncher stockDetailLauncher = new StockDetailLauncher();
			String[] ids = activity.stockIds;
			String title = activity.kLineData.title;
			stockDetailLauncher.openStockDetail(activity, title, ids,
					DetailTrend.class, true);
		} else {
			int tabCount;
			int index;
			MenuItem2 menuItem;
			if (item == ServerConfigHelper.getResourceId(activity.resources,
					"bottom_week", "string")) {
				// Tapping the tab labelled bottom_week sets period 4, then relabels that same tab
				// to bottom_day with the menu_rixian icons, so the next tap on it takes the branch
				// below. The day branch mirrors this, and together they form a two-state toggle.
				activity.klinePeriod = 4;
				KLineActivity.refreshKLine(activity);

				ArrayList<MenuItem2> menuItems = activity.bottomToolBar
						.getmTabMembers();
				tabCount = 0;
				// The loop advances index in its body and stops at the first tab whose label
				// matches, so at most one tab changes.
				for (index = 0; index < menuItems.size(); tabCount++) {
					menuItem = menuItems.get(index);
					if (menuItem.getTextRes() == ServerConfigHelper
							.getResourceId(activity.resources, "bottom_week",
									"string")) {
						menuItem.setImageRes(ServerConfigHelper.getResourceId(
								activity.resources, "menu_rixian1",
								"drawable"));
						menuItem.setValue(ServerConfigHelper.getResourceId(
								activity.resources, "menu_rixian2",
								"drawable"));
						menuItem.setTextRes(ServerConfigHelper.getResourceId(
								activity.resources, "bottom_day", "string"));
						break;
					}
					index++;
				}

				// postInvalidate redraws the toolbar so the swapped label and icons appear.
				activity.bottomToolBar.postInvalidate();
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "bottom_day", "string")) {
				activity.klinePeriod = 3;
				KLineActivity.refreshKLine(activity);

				ArrayList<MenuItem2> menuItems = activity.bottomToolBar
						.getmTabMembers();
				tabCount = menuItems.size();
				for (index = 0; index < tabCount; index++) {
					menuItem = menuItems.get(index);
					if (menuItem.getTextRes() == ServerConfigHelper
							.getResourceId(activity.resources, "bottom_day",
									"string")) {
						menuItem.setImageRes(ServerConfigHelper.getResourceId(
								activity.resources, "menu_zhouxian1",
								"drawable"));
						menuItem.setValue(ServerConfigHelper.getResourceId(
								activity.resources, "menu_zhouxian2",
								"drawable"));
						menuItem.setTextRes(ServerConfigHelper.getResourceId(
								activity.resources, "bottom_week", "string"));
						break;
					}
				}

				activity.bottomToolBar.postInvalidate();
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "bottom_price", "string")) {
				// When both ServerConfigHelper flags are set, a title not starting with 'E' opens
				// the price detail with a false final flag, and a title starting with 'E' opens a
				// web page through ACTION_VIEW. Otherwise the price detail opens with a true flag.
				if (ServerConfigHelper.delayMode && ServerConfigHelper.showQqPrice) {
					String title = activity.kLineData.title;
					if ('E' != title.charAt(0)) {
						StockDetailLauncher stockDetailLauncher = new StockDetailLauncher();
						String[] ids = activity.stockIds;
						String realTitle = activity.kLineData.title;
						stockDetailLauncher.openStockDetail(activity,
								realTitle, ids, PriceDetail.class, false);
					} else {
						// The page gets the title without its leading 'E'; for example "E00700"
						// sends "00700". A title that is only "E" leaves nothing, and "00001" is
						// used instead.
						String code = title.substring(1);
						if ("".equals(code)) {
							code = "00001";
						}
						StringBuilder sb = new StringBuilder();
						sb.append("http://xw.qq.com/iphone/m/finance/single_stock.htm?id=");
						sb.append(code);
						String uri = sb.toString();
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(uri));
						activity.startActivity(intent);
					}
				} else {
					StockDetailLauncher stockDetailLauncher = new StockDetailLauncher();
					String[] ids = activity.stockIds;
					String realTitle = activity.kLineData.title;
					stockDetailLauncher.openStockDetail(activity, realTitle,
							ids, PriceDetail.class, true);
				}
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "bottom_refresh", "string")) {
				// A refresh starts only when no model result is waiting and no request is pending,
				// so taps made while a load is in progress are ignored.
				if (activity.dataService.model == null
						&& activity.pendingRequest == null) {
					activity.loadingDialog.show();
					// The dialog is shown before the search is sent, so the BottomRefreshRunnable
					// started below can dismiss it on a timeout.
					KLineActivity.dimLoadingDialog(activity, 0.001F);

					// The request reuses kLineData, asking for page 1 with status reset to 0.
					// total carries the current period, and KLineDataHandler later reads it back
					// into klinePeriod.
					activity.kLineData.total = activity.klinePeriod;
					activity.kLineData.page = 1;
					activity.kLineData.status = 0;
					activity.dataService.searchKLine(activity.kLineData);
					(new Thread(new BottomRefreshRunnable(this))).start();
				}
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "bottom_back", "string")) {
				activity.goBack(false);
			} else if (item == ServerConfigHelper.getResourceId(
					activity.resources, "bottom_more", "string")) {
				// The isShowing check keeps show from being called on a dialog that is already
				// open.
				if (!activity.menuDialog.isShowing()) {
					activity.menuDialog.show();
				}
			}
		}
	}
}
