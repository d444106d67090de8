/*
 * Shows one record on a detail screen whose content depends on the integer "type" extra: 1–4 use
 * the order-detail title, the order label array and OrderDetail records; 6–7 use the trade-detail
 * title and OrderSummary; 8 uses the cash title and AccountInfo; 9 uses the stock-access title and
 * StockRecord. Each override here supplies one part of that screen (the title, the label array or
 * the text of each field), and each one switches on type. Because of this, type decides both which
 * label array appears and which record class bindValues accepts. type is read from the intent in
 * onResume before the superclass resumes. The toolbar offers previous, next and back tabs, and
 * OrderDetailMenuListener handles their clicks.
 */
package com.fennoto.ffg.trade;

import android.os.Bundle;
import android.support.v4.a.a;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.AccountInfo;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.OrderSummary;
import com.fennoto.ffg.trade.data.StockRecord;
import com.fennoto.trade.service.TradeState;

public class OrderDetailActivity extends DetailTemplateActivity {
	
	/**
	 * Holds 0 until onResume reads the extra. A value of 0 or 5, or any other value not listed in
	 * the switches, matches no case.
	 */
	private int type;
	
	@Override
	protected final int getButtonTextRes() {
		return ServerConfigHelper.getResourceId(resources, "bottom_back", "string");
	}

	@Override
	protected final String getScreenTitle() {
		// A type without a case falls through the switch and leaves the title empty.
		String title="";
		switch(type){
		case 1:case 2:case 3:case 4:
			// Every title is the localized heading followed by the account id in brackets. For
			// example, heading "X" and account "12345" give "X[12345]".
			title = resources.getString(ServerConfigHelper.getResourceId(resources,"trade_orderdetail", "string"))+"["+TradeState.accountId+"]";
			break;
		case 6:case 7:
			title = resources.getString(ServerConfigHelper.getResourceId(resources,"trade_tradedetail", "string"))+"["+TradeState.accountId+"]";
			break;
		case 8:
			title = resources.getString(ServerConfigHelper.getResourceId(resources, "trade_currency_access_detail", "string"))+"["+TradeState.accountId+"]";
			break;
		case 9:
			title = resources.getString(ServerConfigHelper.getResourceId(resources, "trade_stock_access_detail", "string"))+"["+TradeState.accountId+"]";
			break;
		}
		
		return title;
	}

	
	
	@Override
	protected final void setupToolBar(ToolBar toolBar) {
		MenuItem2 prevTab = new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "menu_prev", "string"), ServerConfigHelper
				.getResourceId(resources, "menu_shangyi1", "drawable"),
				ServerConfigHelper.getResourceId(resources, "menu_shangyi2",
						"drawable"));
		// The tabs are added in the order previous, next, back, and a single listener receives
		// clicks for all three.
		toolBar.addTab(prevTab);
		MenuItem2 nextTab = new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "menu_next", "string"), ServerConfigHelper
				.getResourceId(resources, "menu_xiayi1", "drawable"),
				ServerConfigHelper.getResourceId(resources, "menu_xiayi2",
						"drawable"));
		toolBar.addTab(nextTab);
		MenuItem2 backTab = new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "bottom_menu_back", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_fanhui1",
						"drawable"), ServerConfigHelper.getResourceId(
						resources, "menu_fanhui2", "drawable"));
		toolBar.addTab(backTab);

		toolBar.setmOnTabClickListener(new OrderDetailMenuListener(this));

	}


	@Override
	protected final void bindValues(TextView[] fields, Object value) {
		// Fields are bound only when the record class matches a case for the current type. For
		// example, an OrderDetail arriving with type 6 matches no case and leaves the fields
		// untouched. fields is indexed directly, so it must hold at least 15 views for orders, 8
		// for summaries, 3 for cash rows and 5 for stock rows.
		if (value != null) {
			if(value instanceof OrderDetail){
				switch(type){
				case 1:
				case 2:
				case 3:
				case 4:
					OrderDetail detail = (OrderDetail) value;
					fields[0].setText(detail.stockName);
					fields[1].setText(detail.stockCode);
					fields[2].setText(TradeMessages.translateMarket(resources, detail.exchange,detail.exchange));
					fields[3].setText(a.a(a.a(detail.orderPrice, 0.0), 3));

					fields[4].setText(detail.orderQuantity);

					fields[5].setText(TradeMessages.translateOrderStatus(resources, detail.orderStatus,detail.orderStatus));
					fields[6].setText(detail.filledQuantity);
					fields[7].setText(TradeMessages.translateOrderSide(resources,detail.orderSide,detail.orderSide));
					fields[8].setText(TradeMessages.translateTradeType(resources,detail.orderType,detail.orderType));
					fields[9].setText(detail.outstandingQuantity);
					fields[10].setText(detail.getSubmitDateTime());
					fields[11].setText(detail.orderNo);
					fields[12].setText(detail.getOrderDateTime());
					fields[13].setText(TradeState.accountId);
					String sr = detail.remark;
					// A missing remark and the literal text "null" both show as blank.
					if(sr==null||"null".equals(sr))sr="";
					fields[14].setText(sr);
					break;
				}
			}else if(value instanceof OrderSummary){
				switch(type){
				case 6:
				case 7:
					OrderSummary summary = (OrderSummary) value;
					fields[0].setText(summary.stockName);
					fields[1].setText(summary.stockCode);
					fields[2].setText(TradeMessages.translateMarket(resources, summary.exchangeCode,summary.exchangeCode));
					fields[3].setText(TradeMessages.translateOrderSide(resources,summary.side,summary.side));
					fields[4].setText(a.a(a.a(summary.price, 0.0), 3));
					fields[5].setText(summary.quantity);
					fields[6].setText(summary.getDateTime());
					fields[7].setText(summary.orderNo);
					break;
				}
			}else if(value instanceof AccountInfo){
				switch(type){
				case 8:
					AccountInfo info = (AccountInfo) value;
					// Indices follow "ffg_trade_cashlist_titles", as the list's row does.
					fields[0].setText(info.date);
					fields[1].setText(info.description);
					String oper = "";
					// Only the sign of amount chooses the label: positive gives the cash_deposit
					// text and negative the cash_draw text. Zero, or text that does not parse,
					// leaves no prefix. This includes null, because parseDouble throws on null and
					// the catch swallows it.
					try{
						double d = Double.parseDouble(info.amount);
						if(d>0){
							oper = resources.getString(ServerConfigHelper.getResourceId(resources,"ffg_trade_cash_deposit", "string"))+ " ";
						}else if(d<0 ){
							oper = resources.getString(ServerConfigHelper.getResourceId(resources,"ffg_trade_cash_draw", "string"))+ " ";
						}
					}catch (Exception e) {
					}
					String amountText = "";
					// Signs are stripped after the label is chosen. For example, "-150.00" in
					// "USD" shows the draw label, a space and then "150.00(USD)". A null amount
					// shows only the bracketed currency.
					if (info.amount != null) {
						amountText = info.amount.replace("+", "");
						amountText = amountText.replace("-", "");
					}
					
					fields[2].setText(oper+amountText+"("+info.currency+")");
					break;
				}
			}else if(value instanceof StockRecord){
				switch(type){
				case 9:
					StockRecord record = (StockRecord) value;
					// Indices follow "ffg_trade_stockrecords_titles", as the list's row does.
					fields[0].setText(record.name);
					fields[1].setText(record.stockCode);
					fields[2].setText(record.date);
					fields[3].setText(record.recordType);
					fields[4].setText(record.quantity);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		Bundle extras = getIntent().getExtras();
		// type is read before super.onResume(), so any of these overrides that the superclass
		// calls while resuming already see the new value.
		type = extras.getInt("type");
		super.onResume();
	}

	@Override
	protected final CharSequence[] getFieldValues() {
		// Stays null for a type with no case.
		CharSequence[] values = null;
		switch(type){
		case 1:
		case 2:
		case 3:
		case 4:
			int titles = ServerConfigHelper.getResourceId(resources,
					"ffg_trade_orderlist_titles", "array");
			values = resources.getTextArray(titles);
			break;
		case 6:
		case 7:
			int titles2 = ServerConfigHelper.getResourceId(resources,
					"ffg_trade_history_trade_titles", "array");
			values = resources.getTextArray(titles2);
			break;
		case 8:
			int titles3 = ServerConfigHelper.getResourceId(resources,
					"ffg_trade_cashlist_titles", "array");
			values = resources.getTextArray(titles3);
			break;
		case 9:
			int titles4 = ServerConfigHelper.getResourceId(resources,
					"ffg_trade_stockrecords_titles", "array");
			values = resources.getTextArray(titles4);
			break;
		}
		return values;
	}

	@Override
	protected final void onDataLoaded() {
		goBack(false);
	}

}
