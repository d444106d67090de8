/*
 * Handles the DetailList bottom menu, comparing featureId with string resource ids from list.res.
 * Trend and price open detail screens through StockDetailLauncher with the current trade name and
 * list.stockIds. Refresh starts a new trade query and a DetailListRefreshTask thread that signals
 * list.handler when it is done. The list field is package-visible so that this task can reach the
 * activity through this listener.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.net.Uri;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DetailListBottomMenuListener implements OnMenuItemSelectedListener {
	final DetailList list;

	DetailListBottomMenuListener(DetailList list){
		this.list = list;
	}
	
	public final void onMenuItemSelected(int featureId) {
		// One Intent is created up front, and the web branch of price replaces it.
		Intent intent = new Intent();
		if(featureId == ServerConfigHelper.getResourceId(list.res, "bottom_choice", "string")){
			intent.setClass(list, RankList.class);
			list.startActivity(intent);
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "bottom_trend", "string")) {
			new StockDetailLauncher().openStockDetail(list, list.trade.name, list.stockIds, DetailTrend.class, true);
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "bottom_price", "string")) {
			// The code is only inspected when both flags are set; otherwise PriceDetail opens with
			// the last launcher argument true. charAt(0) needs a trade name that is not empty.
			if(ServerConfigHelper.delayMode && ServerConfigHelper.showQqPrice){
				String code = list.trade.name;
				if('E' != code.charAt(0)){
					new StockDetailLauncher().openStockDetail(list, code, list.stockIds, PriceDetail.class, false);
				}else{// codes starting with 'E' open the web quote page
					// The leading E is dropped, and a code made of E alone falls back to a fixed
					// id.
					String codeNew = code.substring(1);
					codeNew = "".equals(codeNew) ? "00001":codeNew;
					String url = "http://xw.qq.com/iphone/m/finance/single_stock.htm?id="+codeNew;
					intent = new Intent("android.intent.action.VIEW");      
					intent .setData(Uri.parse(url)); 
					list.startActivity(intent);
				}
			}else new StockDetailLauncher().openStockDetail(list, list.trade.name, list.stockIds, PriceDetail.class, true);
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "bottom_refresh", "string")) {
			// Refresh only starts when no model is pending and no load handler is active, so a
			// second tap while a query runs is ignored.
			if(list.dataService.model == null){
				if((list.dataService.model == null) && (list.loadHandler == null)){
					// The progress dialog is shown before the query starts, and the task thread
					// then waits for list.trade off the UI thread.
					list.progressDialog.show();
					list.setDialogDim(0.001f);
					// trade.rank takes the current requestSeq and status is reset to 0 before
					// searchTrade is called.
					list.trade.rank = ServerConfigHelper.requestSeq;
					list.trade.status = 0;
					list.dataService.searchTrade(list.trade);
					Thread thread = new Thread(new DetailListRefreshTask(this));
					thread.start();
				}
			}
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "bottom_back", "string")) {
			list.goBack(false);
		} else if(featureId == ServerConfigHelper.getResourceId(list.res, "bottom_more", "string")) {
			if(!list.menuDialog.isShowing() ) {
				list.menuDialog.show();
			}
		}
	}
}
