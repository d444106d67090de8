/*
 * Turns push notices into order list reloads, but only when the list shows a view that the notice
 * affects.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;

final class OrderListPushHandler extends Handler {

	private OrderList list;
	OrderListPushHandler(OrderList list) {
		this.list = list;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// msg.obj must be non-null, since its text selects the notice.
		String message = msg.obj.toString();
		// Cash notices reload only type 8, stock type 9, today's orders types 1 to 3, and today's
		// trades types 1 to 3 or 6. For example, a trade notice reloads type 6 but is ignored on
		// type 4, and unknown notices are dropped.
		if ("push_cash_accesss".equals(message)) {
			// 资金信息更新
			if (list.orderType != 8) {
				return;
			}
		} else if ("push_stock_accesss".equals(message)) {
			// 持仓信息更新
			if (list.orderType != 9) {
				return;
			}
		} else if ("push_today_order".equals(message)) {
			if (list.orderType != 1 && list.orderType != 2
					&& list.orderType != 3) {
				return;
			}
			
			list.refreshData();
			return;
		} else if ("push_today_trade".equals(message)) {
			if (list.orderType != 1 && list.orderType != 2
					&& list.orderType != 3 && list.orderType != 6) {
				return;
			}
		} else {
			return;
		}

		list.refreshData();
	}
}
