/*
 * Shows the signed-in account's orders, trades, cash movements and stock records as a table, with
 * orderType selecting which one is shown. refreshData clears and rebuilds the table, shows a
 * progress dialog and calls startLoading. The inherited loading then calls requestData to fetch a
 * RecordList for the current orderType, and buildRows to turn it into cells sized by
 * getHeaderTitles. The "today" views fetch with both bounds set to now and keep only records whose
 * date string matches today. The range views use the from/to Calendars that the date rows and
 * their setters edit. The tab and click listeners built in onCreate hold this activity, and a push
 * handler receives status text.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.a.a;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.AccountInfo;
import com.fennoto.ffg.trade.data.HoldingList;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.OrderHistoryList;
import com.fennoto.ffg.trade.data.OrderSummary;
import com.fennoto.ffg.trade.data.PositionList;
import com.fennoto.ffg.trade.data.RecordList;
import com.fennoto.ffg.trade.data.StockRecord;
import com.fennoto.ffg.trade.data.TradeList;
import com.fennoto.ffg.trade.rsaservice.TradeProtocolCodec;
import com.fennoto.trade.service.TradeState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderList extends DataTableTemplateActivity {

	/**
	 * Selects the dataset for requestData, buildRows, getHeaderTitles, getBaseColumnIndexes and
	 * setColWidths. Values 1–4 are order views, 6–7 trade views, 8 cash and 9 stock records; any
	 * other value makes requestData return null and leaves headers null.
	 */
	int orderType = 1;

	/**
	 * Container looked up from the "switchmenu" id; it holds the top five-tab toolbar.
	 */
	private LinearLayout switchMenu;
	/**
	 * Container looked up from "switchmenu2"; it holds both the order toolbar and the history
	 * toolbar, and the history one starts hidden.
	 */
	LinearLayout tabContainer;
	/**
	 * Container looked up from "switchmenu3"; it holds both date rows and starts hidden.
	 */
	LinearLayout layout3;

	private ToolBar todayToolBar;
	private OnMenuItemSelectedListener todayTabListener;
	ToolBar orderToolBar;
	private OnMenuItemSelectedListener orderTabListener;
	ToolBar historyToolBar;

	/**
	 * Range used by orderType 4. onCreate sets it to seven days ago through now.
	 */
	protected Calendar fromDate;
	protected Calendar toDate;
	LinearLayout dateRow;
	private TextView fromDateView;
	private TextView toDateView;
	private TextView queryButton;

	/**
	 * Range used by orderType 7. It starts with the same seven-day default as fromDate/toDate but
	 * is edited separately.
	 */
	protected Calendar historyFromDate;
	protected Calendar historyToDate;
	LinearLayout historyDateRow;
	private TextView historyFromDateView;
	private TextView historyToDateView;
	private TextView historyQueryButton;

	/**
	 * Receives the status strings that onStatusText posts as messages with what 0.
	 */
	private Handler handler2 = new OrderListPushHandler(this);

	/**
	 * Opens the inquiry screen. REORDER_TO_FRONT brings an existing instance forward instead of
	 * stacking a new one.
	 */
	@Override
	protected final void onLoadData() {
		// change to the stock query screen
		Intent i = new Intent();
		i.setClass(OrderList.this, InquiryActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	/**
	 * Hands the detail screen the whole loaded model, the selected row index and orderType, so it
	 * can locate the record and know how to read it.
	 */
	@Override
	protected final void onEnterPressed() {
		// open the order detail screen
		Intent intent = new Intent();
		intent.setClass(this, OrderDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("model", getData());
		b.putInt("index", getSelectedRow());
		b.putInt("type", orderType);
		intent.putExtras(b);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Does not touch views here; it posts the text to handler2 as a message with what 0 and the
	 * text in obj.
	 */
	@Override
	public final void onStatusText(final String status) {
		Message m = new Message();
		m.what = 0;
		m.obj = status;
		handler2.sendMessage(m);
	}

	@Override
	public final void reload() {
		refreshData();
	}

	/**
	 * Clears the old rows and sets up the table before loading, so the headers and widths follow
	 * the current orderType. The progress dialog is created once and only has its message
	 * refreshed on later calls.
	 */
	public final void refreshData() {
		clearData();
		setupTable();

		if (progressDialog == null) {
			progressDialog = new ProgressHelper(this, resources
					.getString(ServerConfigHelper.getResourceId(resources,
							"progress_msg", "string")));
		} else {
			progressDialog
					.setMessage(resources.getString(ServerConfigHelper
							.getResourceId(resources, "progress_msg", "string")));
		}
		progressDialog.show();
		startLoading();
	}

	@Override
	protected final RecordList requestData() {
		// Eight-digit year-month-day string. Record date fields must use exactly this form to
		// count as today.
		String todayStr = new SimpleDateFormat("yyyyMMdd").format(new Date());

		switch (orderType) {
		case 1:
			// Case 1 asks the codec for orders from now to now (true gives a TradeList). It then
			// copies only records whose orderDate equals todayStr, keeping the response code.
			TradeList list1 = (TradeList) TradeProtocolCodec
					.queryHistoryOrders(Calendar.getInstance(), Calendar
							.getInstance(), true);
			// A null response is passed straight back, and buildRows then yields no rows.
			if (list1 != null) {
				TradeList results = new TradeList();

				OrderDetail od;
				results.code = list1.code;

				for (int i = 0; i < list1.items.size(); i++) {
					od = (OrderDetail) list1.items.get(i);
					if (todayStr.equals(od.orderDate)) {
						results.items.add(od);
					}
				}
				return results;
			} else {
				return list1;
			}

		// Cases 2 and 3 fetch the same data and split today's orders in two. Case 2 keeps statuses
		// "5", "7" or "8", and case 3 keeps every other status, so together they cover all of case
		// 1's rows.
		case 2:
			TradeList list2 = (TradeList) TradeProtocolCodec
					.queryHistoryOrders(Calendar.getInstance(), Calendar
							.getInstance(), true);
			if (list2 != null) {
				TradeList results = new TradeList();

				OrderDetail od;
				for (int i = 0; i < list2.items.size(); i++) {
					od = (OrderDetail) list2.items.get(i);
					if (todayStr.equals(od.orderDate)
							&& ("5".equals(od.orderStatus) || "7".equals(od.orderStatus) || "8"
									.equals(od.orderStatus))) {
						results.items.add(od);
					}
				}
				results.code = list2.code;

				return results;
			}
			// A null response falls out of the switch to the final return null.
			break;

		case 3:
			TradeList list3 = (TradeList) TradeProtocolCodec
					.queryHistoryOrders(Calendar.getInstance(), Calendar
							.getInstance(), true);
			if (list3 != null) {
				TradeList results = new TradeList();

				OrderDetail od;
				for (int i = 0; i < list3.items.size(); i++) {
					od = (OrderDetail) list3.items.get(i);
					if (todayStr.equals(od.orderDate)
							&& !("5".equals(od.orderStatus) || "7".equals(od.orderStatus) || "8"
									.equals(od.orderStatus))) {
						results.items.add(od);
					}
				}
				results.code = list3.code;

				return results;
			}
			break;

		// Range query with no extra date filtering, over the user-chosen fromDate..toDate.
		case 4:
			return TradeProtocolCodec.queryHistoryOrders(fromDate, toDate, true);

		// Passing false makes the result a PositionList of OrderSummary items. Only those whose
		// date equals todayStr are kept.
		case 6:
			PositionList list4 = (PositionList) TradeProtocolCodec
					.queryHistoryOrders(Calendar.getInstance(), Calendar
							.getInstance(), false);
			if (list4 != null) {
				PositionList results = new PositionList();

				OrderSummary os;
				for (int i = 0; i < list4.items.size(); i++) {
					os = (OrderSummary) list4.items.get(i);
					if (todayStr.equals(os.date)) {
						results.items.add(os);
					}
				}
				results.code = list4.code;

				return results;
			} else {
				return list4;
			}

		// Range query for trades over the separate history dates, unfiltered.
		case 7:
			return TradeProtocolCodec.queryHistoryOrders(historyFromDate,
					historyToDate, false);

		case 8:
			return TradeProtocolCodec.getCashResult();
		case 9:
			return TradeProtocolCodec.getStockRecords();
		default:
			break;
		}

		// Reached by a null response in cases 2 or 3, or by any unlisted orderType such as 5.
		return null;
	}

	/**
	 * Returns a two-slot array only when a row is selected. Slot 1 gets the selected record's
	 * stock name; a selection that is neither OrderDetail nor OrderSummary leaves both slots null.
	 */
	@Override
	protected final String[] getColumnKeys() {
		String[] args = null;
		Object item = getSelectedItem();

		if (item != null) {
			args = new String[2];
			if (item instanceof OrderDetail) {
				OrderDetail stock = (OrderDetail) item;
				try {
					// set the stock name
					args[1] = stock.stockName;
				} catch (Exception ex) {
					// set the default value for unknown stock
					args[1] = "";
					String tag = className2;
					String message = "error: " + args[0] + " stock name is not found!!!";
					ex.printStackTrace();
				}
			} else if (item instanceof OrderSummary) {
				OrderSummary stock = (OrderSummary) item;
				try {
					// set the stock name
					args[1] = stock.stockName;
				} catch (Exception ex) {
					// set the default value for unknown stock
					args[1] = "";
					String tag = className2;
					String message = "error: " + args[0] + " stock name is not found!!!";
					ex.printStackTrace();
				}
			}
		}
		return args;
	}

	@Override
	protected final String[] getFieldNames() {
		return null;
	}

	/**
	 * Begins with the inherited value, then for order or trade records replaces it with a status
	 * color picked by side. Side "1" uses index 0, "2" uses index 1, and anything else, null
	 * included, uses index 2.
	 */
	@Override
	protected final int indexOfItem(Object item) {
		int textStyle = super.indexOfItem(item);
		if (item != null && item instanceof OrderDetail) {
			OrderDetail od = (OrderDetail) item;

			if ("1".equals(od.orderSide)) {
				textStyle = ServerConfigHelper.getStatusColor(resources,
						ServerConfigHelper.retryCount, 0);
			} else if ("2".equals(od.orderSide)) {
				textStyle = ServerConfigHelper.getStatusColor(resources,
						ServerConfigHelper.retryCount, 1);
			} else {
				textStyle = ServerConfigHelper.getStatusColor(resources,
						ServerConfigHelper.retryCount, 2);
			}
		} else if (item != null && item instanceof OrderSummary) {
			OrderSummary os = (OrderSummary) item;

			if ("1".equals(os.side)) {
				textStyle = ServerConfigHelper.getStatusColor(resources,
						ServerConfigHelper.retryCount, 0);
			} else if ("2".equals(os.side)) {
				textStyle = ServerConfigHelper.getStatusColor(resources,
						ServerConfigHelper.retryCount, 1);
			} else {
				textStyle = ServerConfigHelper.getStatusColor(resources,
						ServerConfigHelper.retryCount, 2);
			}
		}

		return textStyle;
	}

	/**
	 * Always stores the date, even before onCreate has built the label. When the label exists it
	 * shows the from-date text in white, two non-breaking spaces, then the date as yyyy-MM-dd in
	 * yellow.
	 */
	public final void setFromDate(Calendar fd) {
		this.fromDate = fd;
		if (fromDateView != null) {
			String value = "<font color=\"#FFFFFF\">"
					+ resources.getString(ServerConfigHelper.getResourceId(
							resources, "ffg_trade_from_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
					+ MarketUtils.formatDate(fd, "yyyy-MM-dd") + "</font>";
			fromDateView.setText(Html.fromHtml(value));
		}
	}

	/**
	 * Same as setFromDate for the end of the orderType 4 range, with the to-date label text.
	 */
	public final void setToDate(Calendar td) {
		this.toDate = td;
		if (toDateView != null) {
			String value = "<font color=\"#FFFFFF\">"
					+ resources.getString(ServerConfigHelper.getResourceId(
							resources, "ffg_trade_to_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
					+ MarketUtils.formatDate(td, "yyyy-MM-dd") + "</font>";
			toDateView.setText(Html.fromHtml(value));
		}
	}

	/**
	 * Updates the orderType 7 start date and its own label, separate from fromDate.
	 */
	public final void setHistoryFromDate(Calendar fd) {
		this.historyFromDate = fd;
		if (historyFromDateView != null) {
			String value = "<font color=\"#FFFFFF\">"
					+ resources.getString(ServerConfigHelper.getResourceId(
							resources, "ffg_trade_from_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
					+ MarketUtils.formatDate(fd, "yyyy-MM-dd") + "</font>";
			historyFromDateView.setText(Html.fromHtml(value));
		}
	}

	/**
	 * Updates the orderType 7 end date and its label.
	 */
	public final void setHistoryToDate(Calendar td) {
		this.historyToDate = td;
		if (historyToDateView != null) {
			String value = "<font color=\"#FFFFFF\">"
					+ resources.getString(ServerConfigHelper.getResourceId(
							resources, "ffg_trade_to_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
					+ MarketUtils.formatDate(td, "yyyy-MM-dd") + "</font>";
			historyToDateView.setText(Html.fromHtml(value));
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, because the findViewById calls below need the inherited
		// layout and the resources field.
		super.onCreate(savedInstanceState);

		// Subtracting seven days from now gives the default range. If today is the 10th, the start
		// becomes the 3rd, with the end still today.
		fromDate = Calendar.getInstance();
		fromDate.add(Calendar.DAY_OF_MONTH, -7);
		toDate = Calendar.getInstance();
		historyFromDate = Calendar.getInstance();
		historyFromDate.add(Calendar.DAY_OF_MONTH, -7);
		historyToDate = Calendar.getInstance();

		switchMenu = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources, "switchmenu", "id"));
		// The five tabs are added in order: today's orders, today's trades, history, cash access
		// and stock access. OrderListTabListener reacts to them by position.
		todayToolBar = new ToolBar(this, 2, null);
		todayToolBar.setBackgroundColor(Color.parseColor("#303030"));
		todayToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_today_order", "string"), 0, 0));
		todayToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_today_tradeorder", "string"), 0, 0));
		todayToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "ffg_trade_history_order_msg", "string"), 0, 0));
		todayToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_currency_access", "string"), 0, 0));
		todayToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_stock_access", "string"), 0, 0));
		switchMenu.addView(todayToolBar);
		todayTabListener = new OrderListTabListener(this);
		todayToolBar.setmOnTabClickListener(todayTabListener);

		tabContainer = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources, "switchmenu2", "id"));
		tabContainer.setBackgroundColor(Color.parseColor("#303030"));
		// Three order filter tabs (all, finished, unfinished) handled by OrderTypeListener2.
		orderToolBar = new ToolBar(this, 2, null);
		orderToolBar.setBackgroundColor(Color.parseColor("#303030"));
		orderToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_all_orders", "string"), 0, 0));
		orderToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_finished_orders", "string"), 0, 0));
		orderToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_unfinished_orders", "string"), 0, 0));
		orderTabListener = new OrderTypeListener2(this);
		orderToolBar.setmOnTabClickListener(orderTabListener);
		tabContainer.addView(orderToolBar);

		// History toolbar shares switchmenu2 with the order toolbar. It is added hidden, so only
		// one of the two shows at a time once a listener toggles them.
		historyToolBar = new ToolBar(this, 2, null);
		historyToolBar.setBackgroundColor(Color.parseColor("#303030"));
		historyToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_history_order", "string"), 0, 0));
		historyToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				resources, "trade_history_tradeorder", "string"), 0, 0));
		// Reuses the orderTabListener field. After this line it refers to the HistoryTabListener.
		orderTabListener = new HistoryTabListener(this);
		historyToolBar.setmOnTabClickListener(orderTabListener);
		tabContainer.addView(historyToolBar);
		historyToolBar.setVisibility(View.GONE);

		layout3 = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources, "switchmenu3", "id"));
		layout3.setBackgroundColor(Color.parseColor("#303030"));
		// Row for the orderType 4 range: from label, spacer, to label, spacer, query button.
		// Tapping a label opens a picker through its listener, and the button reloads.
		dateRow = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dateRow.setLayoutParams(layoutParams);

		fromDateView = new TextView(this);
		String value = "<font color=\"#FFFFFF\">"
				+ resources.getString(ServerConfigHelper.getResourceId(
						resources, "ffg_trade_from_date", "string"))
				+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
				+ MarketUtils.formatDate(fromDate, "yyyy-MM-dd") + "</font>";
		fromDateView.setText(Html.fromHtml(value));
		fromDateView.setOnClickListener(new StartDateClickListener(this));

		toDateView = new TextView(this);
		String value2 = "<font color=\"#FFFFFF\">"
				+ resources.getString(ServerConfigHelper.getResourceId(
						resources, "ffg_trade_to_date", "string"))
				+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
				+ MarketUtils.formatDate(toDate, "yyyy-MM-dd") + "</font>";
		toDateView.setText(Html.fromHtml(value2));
		toDateView.setOnClickListener(new EndDateClickListener(this));

		queryButton = new TextView(this);
		queryButton.setPadding(5, 0, 5, 2);
		queryButton.setBackgroundResource(ServerConfigHelper.getResourceId(
				resources, "trade_orderlist_btn_bg", "drawable"));
		queryButton.setText("  "
				+ resources.getString(ServerConfigHelper.getResourceId(
						resources, "bottom_menu_query", "string")) + "  ");
		queryButton.setOnClickListener(new ReloadClickListener(this));

		TextView blankSpace1 = new TextView(this);
		blankSpace1.setText("   ");
		TextView blankSpace2 = new TextView(this);
		blankSpace2.setText("   ");
		dateRow.addView(fromDateView);
		dateRow.addView(blankSpace1);
		dateRow.addView(toDateView);
		dateRow.addView(blankSpace2);
		dateRow.addView(queryButton);
		layout3.setGravity(Gravity.CENTER);
		layout3.addView(dateRow);

		// Second row, with the same layout, for the orderType 7 history range. It uses its own
		// click listeners so each row edits its own Calendars.
		historyDateRow = new LinearLayout(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		historyDateRow.setLayoutParams(params1);

		historyFromDateView = new TextView(this);
		String value3 = "<font color=\"#FFFFFF\">"
				+ resources.getString(ServerConfigHelper.getResourceId(
						resources, "ffg_trade_from_date", "string"))
				+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
				+ MarketUtils.formatDate(historyFromDate, "yyyy-MM-dd")
				+ "</font>";
		historyFromDateView.setText(Html.fromHtml(value3));
		historyFromDateView.setOnClickListener(new ThirdDateClickListener(this));

		historyToDateView = new TextView(this);
		String value4 = "<font color=\"#FFFFFF\">"
				+ resources.getString(ServerConfigHelper.getResourceId(
						resources, "ffg_trade_to_date", "string"))
				+ "</font>&nbsp;&nbsp;<font color=\"yellow\">"
				+ MarketUtils.formatDate(historyToDate, "yyyy-MM-dd")
				+ "</font>";
		historyToDateView.setText(Html.fromHtml(value4));
		historyToDateView
				.setOnClickListener(new FourthDateClickListener(this));

		historyQueryButton = new TextView(this);
		historyQueryButton.setPadding(5, 0, 5, 2);
		historyQueryButton.setBackgroundResource(ServerConfigHelper
				.getResourceId(resources, "trade_orderlist_btn_bg", "drawable"));
		historyQueryButton.setText("  "
				+ resources.getString(ServerConfigHelper.getResourceId(
						resources, "bottom_menu_query", "string")) + "  ");
		historyQueryButton.setOnClickListener(new ListRefreshClickListener(this));

		TextView historyBlankSpace1 = new TextView(this);
		historyBlankSpace1.setText("   ");
		TextView historyBlankSpace2 = new TextView(this);
		historyBlankSpace2.setText("   ");
		historyDateRow.addView(historyFromDateView);
		historyDateRow.addView(historyBlankSpace1);
		historyDateRow.addView(historyToDateView);
		historyDateRow.addView(historyBlankSpace2);
		historyDateRow.addView(historyQueryButton);
		layout3.setGravity(Gravity.CENTER);
		layout3.addView(historyDateRow);

		// Both date rows start hidden together with their container.
		layout3.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns null, meaning no rows, when the list is missing, its code is not "1", or it has no
	 * items. The column count comes from getHeaderTitles, so each title array must be at least as
	 * long as the highest index written below. That is 15 for orders, 8 for trades, 3 for cash and
	 * 5 for stock records. A list type that does not match orderType leaves the cells null.
	 */
	@Override
	protected final CharSequence[][] buildRows(RecordList items) {
		CharSequence[][] cells = null;

		if (items == null || !"1".equals(items.code)) {
			return null;
		}

		RecordList tmpItems = items;
		int len = items.getItems().size();
		if (len == 0) {
			return null;
		}
		// Every row gets one cell per header title, even if fewer fields are filled.
		cells = new CharSequence[len][getHeaderTitles().length];

		if (tmpItems != null && tmpItems instanceof TradeList) {
			TradeList tl = (TradeList) tmpItems;
			switch (orderType) {
			case 1:
			case 2:
			case 3:
			case 4:
				// Fills in stock names on the list before any rows are read, so column 0 shows
				// names.
				TradeProtocolCodec.fillOrderNames(tl);
				for (int i = 0; i < len; i++) {
					OrderDetail od = (OrderDetail) tl.items.get(i);

					cells[i][0] = od.stockName;
					cells[i][1] = od.stockCode;
					cells[i][2] = TradeMessages.translateMarket(resources,
							od.exchange, od.exchange);
					cells[i][3] = a.a(a.a(od.orderPrice, 0.0), 3);
					cells[i][4] = a.a(od.orderQuantity, ServerConfigHelper.languageMode, true);
					cells[i][5] = TradeMessages.translateOrderStatus(resources, od.orderStatus,
							od.orderStatus);
					cells[i][6] = a.a(od.filledQuantity, ServerConfigHelper.languageMode, true);
					cells[i][7] = TradeMessages.translateOrderSide(resources,
							od.orderSide, od.orderSide);
					cells[i][8] = TradeMessages.translateTradeType(resources,
							od.orderType, od.orderType);
					cells[i][9] = a.a(od.outstandingQuantity, ServerConfigHelper.languageMode, true);
					// Columns 10 and 12 hold date-times, and column 14 holds the remark.
					// setColWidths gives all three the wide width.
					cells[i][10] = od.getSubmitDateTime();
					cells[i][11] = od.orderNo;
					cells[i][12] = od.getOrderDateTime();
					cells[i][13] = TradeState.accountId;
					// Shows a missing remark, or the literal string "null", as an empty cell.
					cells[i][14] = (od.remark == null || "null".equals(od.remark)) ? ""
							: od.remark;
				}
				break;
			default:
				break;
			}
		} else if (tmpItems != null && tmpItems instanceof PositionList) {
			PositionList hl = (PositionList) tmpItems;
			// Fills in names for the trade list before its rows are read.
			TradeProtocolCodec.fillTradeNames(hl);
			for (int i = 0; i < len; i++) {
				OrderSummary os = (OrderSummary) hl.items.get(i);
				switch (orderType) {
				case 6:
				case 7:
					cells[i][0] = os.stockName;
					cells[i][1] = os.stockCode;
					cells[i][2] = TradeMessages.translateMarket(resources,
							os.exchangeCode, os.exchangeCode);
					cells[i][3] = TradeMessages.translateOrderSide(resources,
							os.side, os.side);
					cells[i][4] = a.a(a.a(os.price, 0.0), 3);
					cells[i][5] = a.a(os.quantity, ServerConfigHelper.languageMode, true);
					cells[i][6] = os.getDateTime();
					cells[i][7] = os.orderNo;

					break;
				default:
					break;
				}
			}
		} else if (tmpItems != null && tmpItems instanceof HoldingList) {
			HoldingList cl = (HoldingList) tmpItems;
			for (int i = 0; i < len; i++) {
				AccountInfo cr = (AccountInfo) cl.items.get(i);
				switch (orderType) {
				case 8:

					cells[i][0] = cr.date;
					cells[i][1] = cr.description;
					// Cash amounts are shown without a sign and with a localized deposit or
					// withdrawal word in front. For "-500.00" in USD, balance is -500, the prefix
					// is the withdrawal text plus a space, and the cell reads "<withdrawal>
					// 500.00(USD)". A zero amount gets no prefix.
					double balance = 0;
					String prefix = "";
					try {
						// A non-numeric amount throws here and is swallowed, so "abc" is shown as
						// "abc(USD)" with no prefix.
						balance = Double.parseDouble(cr.amount);
						if (balance > 0) {
							prefix = resources.getString(ServerConfigHelper
									.getResourceId(resources,
											"ffg_trade_cash_deposit", "string"))
									+ " ";
						} else if (balance < 0) {
							prefix = resources.getString(ServerConfigHelper
									.getResourceId(resources,
											"ffg_trade_cash_draw", "string"))
									+ " ";
						} else {
							prefix = "";
						}
					} catch (Exception e) {
						// amount is not numeric: no deposit/withdraw prefix
					}
					String valStr = "";
					if (cr.amount != null) {
						// Strips every plus and minus sign, not just a leading one, because the
						// prefix already conveys direction.
						valStr = cr.amount.replace("+", "").replace("-", "");
					}
					cells[i][2] = prefix + valStr + "(" + cr.currency + ")";
					break;
				default:
					break;
				}
			}
		} else if (tmpItems != null && tmpItems instanceof OrderHistoryList) {
			// Fills in names on the stock-record list, then copies five text fields per row as
			// they are.
			OrderHistoryList whl = (OrderHistoryList) tmpItems;
			TradeProtocolCodec.fillStockNames(whl);
			for (int i = 0; i < len; i++) {
				StockRecord wr = (StockRecord) whl.items.get(i);
				switch (orderType) {
				case 9:
					cells[i][0] = wr.name;
					cells[i][1] = wr.stockCode;
					cells[i][2] = wr.date;
					cells[i][3] = wr.recordType;
					cells[i][4] = wr.quantity;
					break;
				default:
					break;
				}
			}
		}

		return cells;
	}

	/**
	 * Picks the title array for orderType. It returns null for unlisted types, and buildRows reads
	 * its length, so the row count and column layout depend on this choice.
	 */
	@Override
	protected final CharSequence[] getHeaderTitles() {
		CharSequence[] titles = null;
		switch (orderType) {
		case 1:
		case 2:
		case 3:
		case 4:
			titles = resources.getTextArray(ServerConfigHelper.getResourceId(
					resources, "ffg_trade_orderlist_titles", "array"));
			break;
		case 6:
		case 7:
			titles = resources.getTextArray(ServerConfigHelper.getResourceId(
					resources, "ffg_trade_history_trade_titles", "array"));
			break;
		case 8:
			titles = resources.getTextArray(ServerConfigHelper.getResourceId(
					resources, "ffg_trade_cashlist_titles", "array"));
			break;
		case 9:
			titles = resources.getTextArray(ServerConfigHelper.getResourceId(
					resources, "ffg_trade_stockrecords_titles", "array"));
			break;
		default:
			break;
		}

		return titles;
	}

	/**
	 * Query label followed by the account id in brackets. For account A1 this gives "<query
	 * label>[A1]".
	 */
	@Override
	protected final String getScreenTitle() {
		StringBuilder sb = new StringBuilder();
		sb.append(resources.getString(ServerConfigHelper.getResourceId(
				resources, "bottom_menu_query", "string")));
		sb.append("[").append(TradeState.accountId).append("]");
		return sb.toString();
	}

	@Override
	protected final int getButtonTextRes() {
		return ServerConfigHelper.getResourceId(resources,
				"inquiry_text", "string");
	}

	/**
	 * The cash view (8) has no base columns; every other view uses the inherited ones.
	 */
	@Override
	protected final int[] getBaseColumnIndexes() {
		int[] baseColumns = null;
		switch (orderType) {
		case 8:
			baseColumns = null;
			break;
		default:
			baseColumns = super.getBaseColumnIndexes();
		break;
		}

		return baseColumns;

	}

	/**
	 * Fills a width for each column in numbers. Column 0, the stock name, is medium in most views,
	 * and date/time or remark columns are wide. Unlisted orderTypes leave the array unchanged.
	 */
	@Override
	protected final void setColWidths(int[] numbers) {
		// adjust the column sizes
		switch (orderType) {
		// order pages
		case 1:
		case 2:
		case 3:
		case 4:
			// For orders: column 0 medium, columns 10, 12 and 14 (submit time, order time and
			// remark) wide, and all others narrow.
			for (int i = 0; i < numbers.length; i++) {
				if (i == 0) {
					numbers[i] = mediumColWidth;
				} else if (i == 12 || i == 10 || i == 14) {
					numbers[i] = wideColWidth;
				} else {
					numbers[i] = narrowColWidth;
				}
			}
			break;
		// trade pages
		case 6:
		case 7:
			// For trades: column 0 medium, column 6 (the date-time) wide, and the others narrow.
			for (int i = 0; i < numbers.length; i++) {
				if (i == 0) {
					numbers[i] = mediumColWidth;
				} else if (i == 6) {
					numbers[i] = wideColWidth;
				} else {
					numbers[i] = narrowColWidth;
				}
			}
			break;
		case 8:
			// For cash: column 2, which holds the prefixed amount and currency, is medium; date
			// and description are narrow.
			for (int i = 0; i < numbers.length; i++) {
				if (i == 2) {
					numbers[i] = mediumColWidth;
				} else {
					numbers[i] = narrowColWidth;
				}
			}
			break;
		case 9:
			// For stock records: only the name column is medium.
			for (int i = 0; i < numbers.length; i++) {
				if (i == 0) {
					numbers[i] = mediumColWidth;
				} else {
					numbers[i] = narrowColWidth;
				}
			}
			break;

		default:
		}
	}

}
