/*
 * Shows stock holdings one at a time on the detail template, with previous, next, sell and back
 * tabs whose clicks StockDetailMenuListener handles. bindValues copies a HoldingInfo into thirteen
 * fields labelled by the ffg_trade_stock_titles array. openSellOrder starts DownOrderActivity with
 * "type" set to "S" and the symbol of the holding at currentIndex in dataModel.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.a;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.HoldingInfo;
import com.fennoto.trade.service.TradeState;

public class StockDetailActivity extends DetailTemplateActivity {

	// opens the order screen to sell the currently shown holding
	static void openSellOrder(StockDetailActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, DownOrderActivity.class);
		Bundle bundle = new Bundle();
		// The symbol is added only when dataModel has items; otherwise the order screen receives
		// just "type". currentIndex must lie within the item list.
		if (activity.dataModel != null && activity.dataModel.getItems().size() > 0) {
			bundle.putSerializable("stockCode",
					((HoldingInfo) activity.dataModel.getItems().get(activity.currentIndex)).symbol);
		}
		bundle.putSerializable("type", "S");
		intent.putExtras(bundle);
		// An existing DownOrderActivity is brought forward instead of a new one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
	
	@Override
	protected final int getButtonTextRes() {
		return ServerConfigHelper.getResourceId(resources, "bottom_back",
				"string");
	}

	@Override
	protected final String getScreenTitle() {
		// The title is the localized heading followed by the account id in brackets.
		String title = resources.getString(ServerConfigHelper.getResourceId(resources,
				"trade_stock_detail", "string"))+"["+TradeState.accountId+"]";
		return title;
	}

	@Override
	protected final void bindTouchListener() {
		super.bindTouchListener();
	}

	@Override
	protected final void setupToolBar(ToolBar toolBar) {
		MenuItem2 prevTab = new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "menu_prev", "string"), ServerConfigHelper
				.getResourceId(resources, "menu_shangyi1", "drawable"),
				ServerConfigHelper.getResourceId(resources, "menu_shangyi2",
						"drawable"));
		toolBar.addTab(prevTab);
		MenuItem2 nextTab = new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "menu_next", "string"), ServerConfigHelper
				.getResourceId(resources, "menu_xiayi1", "drawable"),
				ServerConfigHelper.getResourceId(resources, "menu_xiayi2",
						"drawable"));
		toolBar.addTab(nextTab);
		MenuItem2 sellTab = new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "menu_sell", "string"), ServerConfigHelper
				.getResourceId(resources, "menu_maichu", "drawable"),
				ServerConfigHelper.getResourceId(resources, "menu_maichu",
						"drawable"));
		// The sell tab uses the same drawable for both of its images.
		toolBar.addTab(sellTab);
		MenuItem2 backTab = new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "bottom_menu_back", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_fanhui1",
						"drawable"), ServerConfigHelper.getResourceId(
						resources, "menu_fanhui2", "drawable"));
		toolBar.addTab(backTab);

		toolBar.setmOnTabClickListener(new StockDetailMenuListener(this));
	}

	@Override
	protected final void bindValues(TextView[] fields, Object value) {
		if (value != null) {
			// Any record that is not a HoldingInfo leaves the fields as they were.
			if(value instanceof HoldingInfo){
				HoldingInfo info = (HoldingInfo) value;
				
				String nominalValue = info.lastPrice;
				fields[0].setText(info.symbol);
				fields[1].setText(info.name);
				fields[2].setText(TradeMessages.translateMarket(resources, info.market,info.market));
				// The currency goes to field 12, out of index order, because the indices follow
				// the title array; fields must therefore hold at least 13 views.
				fields[12].setText(TradeMessages.translateCcy(resources, info.currency,info.currency));
				fields[3].setText(info.getVolume()+"");
				fields[4].setText(a.a(a.a(info.avgCost, 0.0), 3));
				fields[5].setText(info.getVolumeChange()+"");
			
				
				fields[6].setText(a.a(info.getMarketValue(),3)+"");
				fields[7].setText(a.a(a.a(nominalValue, 0.0), 3));
				
		
				
				// Field 9 (profit) is set before field 8 (change percent); the two writes are
				// independent, so their order has no effect.
				fields[9].setText(a.a(info.getProfit(),3));
				
				fields[8].setText(a.a(a.a(info.getChangePercent(3), 0.0), 3));
				
				fields[10].setText(info.totalAmount);
				fields[11].setText(info.quantity);
			}
			
		}
	}

	@Override
	protected final CharSequence[] getFieldValues() {
		// Uses getStringArray where OrderDetailActivity uses getTextArray, so any styling in the
		// array items is dropped.
		CharSequence[] titles = resources.getStringArray(
				ServerConfigHelper.getResourceId(resources, "ffg_trade_stock_titles", "array"));
		return titles;
	}
	
	@Override
	protected final void onDataLoaded() {
		goBack(false);
	}
}
