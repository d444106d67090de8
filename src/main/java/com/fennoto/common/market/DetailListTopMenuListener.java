/*
 * Dispatches the DetailList top menu by string resource id from list.res. Buy and sell load the
 * trading activity class named in ServerConfigHelper by reflection and launch it with the trade
 * name and a side flag. When the market code equals "CTS" and the lock is set, they show the lock
 * screen instead. K-line shows the progress dialog and calls loadKLine. The other items add the
 * code to the user's choices or open the news, system, section and web price screens; list is
 * package-visible for SystemListDialogListener.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DetailListTopMenuListener implements OnMenuItemSelectedListener {
	final DetailList list;

	DetailListTopMenuListener(DetailList list){
		this.list = list;
	}
	
	public final void onMenuItemSelected(int featureId) {
		Intent intent;
		if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_buy", "string")) {
			if("CTS".equals(ServerConfigHelper.marketCode)
					&& ServerConfigHelper.isLocked) {
					ServerConfigHelper.showLockScreen();
				}else {
				try {
					ActivityLauncher launcher = new ActivityLauncher();
					// Class.forName resolves the configured name on every tap; if the class is not
					// found, only the stack trace is printed and nothing opens. "B" marks the buy
					// side.
					launcher.launch(this.list, Class.forName(ServerConfigHelper.buyClassName), list.trade.name, "B");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				}
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_sell", "string")) {
			if("CTS".equals(ServerConfigHelper.marketCode)
					&& ServerConfigHelper.isLocked) {
					ServerConfigHelper.showLockScreen();
				}else {
					try {
						ActivityLauncher launcher = new ActivityLauncher();
						// Same lookup as buy, but with saleClassName and the side flag "S".
						launcher.launch(this.list, Class.forName(ServerConfigHelper.saleClassName), list.trade.name, "S");
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_kline", "string")) {
			// The dialog is shown and dimmed before loadKLine so that it covers the wait.
			list.progressDialog.show();
			list.setDialogDim(0.001f);
			list.loadKLine();
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_add", "string")) {
			String code = list.trade.name;
			
			MarketUtils.addUserChoice(list, code);
			
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "stock_news", "string")) {
			intent = new Intent();
			intent.setClass(list, NewsMinesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", list.title);
			bundle.putString("code", list.trade.name);
			intent.putExtras(bundle);
			list.startActivity(intent);
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "system_label", "string")) {
			// The dialog lists the items of the systemlist array, and SystemListDialogListener
			// maps each picked index to a screen.
			AlertDialog dialog = new AlertDialog.Builder(list)
				.setItems(ServerConfigHelper.getResourceId(list.res, "systemlist", "array"), new SystemListDialogListener(this))
				.show();
			// dimAmount is set close to zero and FLAG_DIM_BEHIND is added, so the screen behind
			// the dialog is only barely darkened.
			WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
			lParams.dimAmount = 0.001f;
			dialog.getWindow().setAttributes(lParams);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}else  if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_stock", "string")){
			Intent intentpList =  new Intent();
			intentpList.setClass(list, StockSectionActivity.class);
			Bundle bundlepList = new Bundle();
			bundlepList.putString("code", list.trade.name);
			bundlepList.putString("name",list.shortTitle);
			bundlepList.putInt("accuracy", list.accuracy);
			intentpList.putExtras(bundlepList);
					list.startActivity(intentpList);
		}else if(featureId == ServerConfigHelper.getResourceId(list.res, "menu_qq_price", "string")){
			intent = new Intent();
			intent.setClass(list, QQPriceWebView.class);
			Bundle bundle = new Bundle();
			// The web price screen gets only the trade name, set as both the attachment title and
			// the series code, plus the stock ids.
			Attachment newattach = new Attachment();
			newattach.title = list.trade.name;
			bundle.putSerializable("stockprice", newattach);
			
			ChartSeries newChartSeries = new ChartSeries();
			newChartSeries.code = list.trade.name;	
			bundle.putSerializable("timergraphics", newChartSeries);
			bundle.putStringArray("ids", list.stockIds);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			list.startActivity(intent);
		}
	}
}
