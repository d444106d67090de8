/*
 * Handles PriceDetail's "more" menu by matching the item id against string resource ids fetched by
 * name on every selection. Buy and sell load a trade screen class by name and launch it with the
 * stock code and a side letter "B" or "S". The other items start K-line loading, add the stock to
 * the user's choices, open news, a settings list, constituents, or a web view. These pass the
 * current stockPrice, timerGraphics and code array through Bundle extras.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;

final class PriceActionMenuListener implements OnMenuItemSelectedListener{
	final PriceDetail activity;
	
	
	PriceActionMenuListener(final PriceDetail activity){
		this.activity=activity;
	}

	public final void onMenuItemSelected(int itemId) {
		 if (itemId == ServerConfigHelper.getResourceId(activity.resources, "menu_buy",
					"string")) {// 买进
				// Calling equals on the literal keeps a null marketCode from throwing. When the
				// market is "CTS" and isLocked is set, the lock screen replaces the trade screen.
				if ("CTS".equals(ServerConfigHelper.marketCode) && ServerConfigHelper.isLocked) {
					ServerConfigHelper.showLockScreen();
				} else {
					try {
						// The class name is resolved on each click. If the class is missing, the
						// exception is printed and nothing opens.
						new ActivityLauncher().launch(activity,
								Class.forName(ServerConfigHelper.buyClassName),
								activity.stockPrice.title, "B");
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else if (itemId==ServerConfigHelper.getResourceId(activity.resources, "menu_sell", "string")){
				// 卖出
				if ("CTS".equals(ServerConfigHelper.marketCode) && ServerConfigHelper.isLocked) {
					ServerConfigHelper.showLockScreen();
				} else {
					try {
						new ActivityLauncher().launch(activity,
								Class.forName(ServerConfigHelper.saleClassName),
								activity.stockPrice.title, "S");
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else if (itemId==ServerConfigHelper.getResourceId(activity.resources, "menu_kline", "string")){// K线
				// The dialog goes up before loadKLine, so the user sees progress while the load
				// runs. A dim of 0.001 leaves the screen almost undimmed.
				activity.progressDialog.show();
				activity.dimBackground(0.001f);
				activity.loadKLine();
			} else if (itemId==ServerConfigHelper.getResourceId(activity.resources, "menu_add","string")) {// 收藏
				String stockCode=activity.stockPrice.title;
				// stockPrice.title is used as the stock code here and in every bundle below.
				MarketUtils.addUserChoice(activity, stockCode);
			} else if (itemId==ServerConfigHelper.getResourceId(activity.resources, "stock_news","string")) {// 新闻
				Intent intent = new Intent();
				intent.setClass(activity, NewsMinesActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", activity.title);
				bundle.putString("code", activity.stockPrice.title);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			} else if (itemId==ServerConfigHelper.getResourceId(activity.resources, "system_label", "string")) {// 系统设置
				// The window attributes are changed after show(), so setAttributes acts on the
				// dialog already on screen. The near-zero dimAmount with FLAG_DIM_BEHIND keeps the
				// screen behind it visible.
				AlertDialog dialog = new AlertDialog.Builder(activity).setItems(
						ServerConfigHelper.getResourceId(activity.resources, "systemlist", "array"),
						new SystemListClickListener(this)).show();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.dimAmount = 0.001f;
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			} else if (itemId==ServerConfigHelper.getResourceId(activity.resources, "menu_stock","string")){
				// 成份股
				Intent intent = new Intent();
				intent.setClass(activity, StockSectionActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("code", activity.stockPrice.title);
				bundle.putString("name", activity.name);
				// The "accuracy" key carries the activity's decimalPlaces.
				bundle.putInt("accuracy", activity.decimalPlaces);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			} else if (itemId==ServerConfigHelper.getResourceId(activity.resources, "bottom_back","string")) {// 关闭
				activity.goBack(false);
			} else if(itemId==ServerConfigHelper.getResourceId(activity.resources, "menu_qq_price", "string")){
				Intent intent = new Intent();
				intent.setClass(activity, QQPriceWebView.class);
				Bundle bundle = new Bundle();
				// Uses the same keys, "stockprice", "timergraphics" and "ids", as the teletext
				// screen opened from the bottom menu.
				bundle.putSerializable("stockprice", activity.stockPrice);
				bundle.putSerializable("timergraphics", activity.timerGraphics);
				bundle.putStringArray("ids", activity.codes);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			}
	}

}
