/*
 * Builds the order table of DownOrderActivity on the background thread that DownOrderHandler
 * starts. It sets the DataTable's header, row colors and column widths, queries history orders
 * through TradeProtocolCodec, and drops orders with status 5, 7 or 8. It then fills cells 0 to 14
 * of one row per remaining order. An error code or an empty result is reported by posting what 2
 * to the activity's cancelHandler, and the finally block posts what 1 on every exit path.
 */
package com.fennoto.ffg.trade;

import android.graphics.Color;
import android.os.Message;
import android.support.v4.a.a;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.TradeList;
import com.fennoto.ffg.trade.rsaservice.TradeProtocolCodec;
import com.fennoto.trade.service.TradeState;

import java.util.Calendar;

final class OrderListLoader implements Runnable {
	/**
	 * Package-private so RowClickListener can reach the activity through handler.activity.
	 */
	DownOrderHandler handler;

	OrderListLoader(DownOrderHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {

		try {
			// The table is looked up and stored on the activity here, so later code reads it from
			// clickPriceTable.
			handler.activity.clickPriceTable = (DataTable) handler.activity
					.findViewById(ServerConfigHelper.getResourceId(
							handler.activity.resources, "data_table",
							"id"));

			handler.activity.clickPriceTable
					.setHeaderBgResouceId(ServerConfigHelper.getResourceId(
							handler.activity.resources,

							"tradetableheaderbg", "drawable"));
			handler.activity.clickPriceTable.setHeaderFgColor(Color
					.parseColor("#000000"));

			handler.activity.clickPriceTable
					.setUnselectedOddRowBgColor(Color.parseColor("#dedfde"));
			handler.activity.clickPriceTable
					.setUnselectedEvenRowBgColor(Color.parseColor("#ffffff"));
			CharSequence[] headerTitles = handler.activity.resources
					.getTextArray(ServerConfigHelper.getResourceId(
							handler.activity.resources,
							"ffg_trade_orderlist_titles", "array"));
			handler.activity.clickPriceTable.setHeaderTitles(headerTitles);

			// Each header title gets one width: column 0 is medium, columns 10, 12 and 14 are
			// large, and the rest are small. With 15 titles that is 1 medium, 3 large and 11
			// small.
			int[] colWidthArray = new int[headerTitles.length];
			for (int i = 0; i < colWidthArray.length; i++) {
				if (i == 0) {
					colWidthArray[i] = handler.activity.mediumTextWidth;
				} else if (i == 12 || i == 10 || i == 14) {
					colWidthArray[i] = handler.activity.largeTextWidth;
				} else {
					colWidthArray[i] = handler.activity.smallTextWidth;
				}

			}

			// A new int array starts zeroed, so this passes the single base column index 0.
			int[] baseColIArray = new int[1];

			handler.activity.clickPriceTable.setColWidthArray(colWidthArray);
			handler.activity.clickPriceTable.setBaseColIndexArray(baseColIArray);
			// If the query returns null, orderList stays a fresh TradeList with no items, and no
			// response code is copied into it.
			TradeList orderList = new TradeList();
			// Both ends of the range are the current time, each taken from its own
			// Calendar.getInstance() call.
			TradeList orderList1 = (TradeList) TradeProtocolCodec.queryHistoryOrders(
					Calendar.getInstance(), Calendar.getInstance(), true);
			if (orderList1 != null) {
				for (int i = 0; i < orderList1.items.size(); i++) {
					OrderDetail order = (OrderDetail) orderList1.items.get(i);
					// Orders with status "5", "7" or "8" are skipped. All others are kept in the
					// order the query returned them.
					if ("5".equals(order.orderStatus)) {
						continue;
					} else if ("7".equals(order.orderStatus)) {
						continue;
					} else if ("8".equals(order.orderStatus)) {
						continue;
					} else {
						orderList.items.add(order);
					}
				}
				// Only the response code is carried over. Items come from the filtered copy, not
				// from the query result.
				orderList.code = orderList1.code;
			}

			handler.activity.orderList = orderList;

			// A non-null code other than "1" is an error: the result message is shown, and the
			// code is also posted as what 2 to cancelHandler.
			if ((handler.activity.orderList != null && handler.activity.orderList.code != null)
					&& !"1".equals(handler.activity.orderList.code)) {
		
				TradeMessages.showResultMessage(handler.activity,
						handler.activity.orderList);

				Message message = new Message();
				message.what = 2;
				message.obj = handler.activity.orderList.code;
				handler.activity.cancelHandler.sendMessage(message);
			} else {
				if (handler.activity.orderList != null
						&& handler.activity.orderList.items.size() > 0) {
					CharSequence[][] value = null;
					String[] stockCodes = null;
					int arrayLen = handler.activity.orderList.getItems().size();
					if (arrayLen > 0) {
						value = new CharSequence[arrayLen][headerTitles.length];
						stockCodes = new String[arrayLen];
						for (int i = 0; i < arrayLen; i++) {
							OrderDetail order = (OrderDetail) handler.activity.orderList.items
									.get(i);
							stockCodes[i] = order.stockCode;
						}

						// Runs on the whole list before the cells are read, so anything it sets on
						// the orders appears in the row loop below.
						TradeProtocolCodec
								.fillOrderNames(handler.activity.orderList);
						for (int i = 0; i < arrayLen; i++) {
							OrderDetail orderData = (OrderDetail) handler.activity.orderList.items
									.get(i);
							// Cell layout per row: 0 name, 1 code, 2 market, 3 price, 4 order
							// quantity, 5 status, 6 filled, 7 side, 8 type, 9 outstanding, 10
							// submit time, 11 order number, 12 order time, 13 account, 14 remark.
							// The header titles array needs at least 15 entries for these indexes.
							value[i][0] = orderData.stockName;

							value[i][1] = orderData.stockCode;

							value[i][2] = TradeMessages
									.translateMarket(
											handler.activity.resources,
											orderData.exchange, orderData.exchange);

							value[i][3] = a.a(
									a.a(orderData.orderPrice, 0.0), 3);

							value[i][4] = a.a(orderData.orderQuantity, ServerConfigHelper.languageMode,
											true);
							

							value[i][5] = TradeMessages
									.translateOrderStatus(
											handler.activity.resources,
											orderData.orderStatus, orderData.orderStatus);

							value[i][6] = a.a(orderData.filledQuantity, ServerConfigHelper.languageMode,
									true);

							value[i][7] = TradeMessages
									.translateOrderSide(
											handler.activity.resources,
											orderData.orderSide, orderData.orderSide);

							value[i][8] = TradeMessages
									.translateTradeType(
											handler.activity.resources,
											orderData.orderType, orderData.orderType);

							value[i][9] = a.a(orderData.outstandingQuantity, ServerConfigHelper.languageMode,
									true);

							value[i][10] = orderData.getSubmitDateTime();

							value[i][11] = orderData.orderNo;

							value[i][12] = orderData.getOrderDateTime();

							// Every row gets the same logged-in account id from TradeState.
							value[i][13] = TradeState.accountId;
							// A null remark, or the literal text "null", shows as an empty cell.
							value[i][14] = orderData.remark == null
									|| "null".equals(orderData.remark) ? ""
									: orderData.remark;

						}

						handler.activity.clickPriceTable.setCellValues(value);

						// Both color arrays are built from the same orderList as the cells, so
						// their indexes line up with the table rows.
						int[] secondTableRowColorIndex = DownOrderActivity
								.getOrderColors(handler.activity,
										handler.activity.orderList);
						int[] firstTableRowColorIndex = DownOrderActivity
								.getRowColors(handler.activity,
										handler.activity.orderList);
						handler.activity.clickPriceTable
								.setFirstTableRowColorArray(firstTableRowColorIndex);
						handler.activity.clickPriceTable
								.setSecondTableRowColorArray(secondTableRowColorIndex);
					}

					// The tap listener is installed only when there are orders to show.
					handler.activity.clickPriceTable
							.setOnRowClickListener(new RowClickListener(
									OrderListLoader.this));

				} else {

					// With no orders, the table is cleared and code "-32" is posted as what 2 for
					// display.
					handler.activity.clickPriceTable.setCellValues(null);
					Message message = new Message();
					message.what = 2;
					message.obj = "-32";
					handler.activity.cancelHandler.sendMessage(message);
				}
			}
			// Runs on the error, empty and filled paths alike. Only an exception skips it.
			handler.activity.clickPriceTable.initUI2(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			// cancelHandler receives what 1 on every exit, even after an exception that was only
			// printed.
			handler.activity.cancelHandler
					.sendEmptyMessage(1);
		}
	}

}
