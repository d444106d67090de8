/*
 * Main-thread message handler for BaseActivity. Message 0 hides the banner web view. Message 1
 * copies the shared market model's members, in order, into the flipper's child rows, and records
 * the last price of the item whose code is "EHSI" as the activity's reference price. Any other
 * message code does nothing.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.Iterator;

final class BaseActivityHandler extends Handler {

	private BaseActivity activity;

	BaseActivityHandler(BaseActivity baseActivity) {
		super();
		activity = baseActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		LinearLayout childAt;
		switch (message.what) {
			default : {
				break;
			}
			case 0 : {
				if (activity.bannerWebView != null) {
					activity.bannerWebView.setVisibility(View.GONE);
				}
				break;
			}
			case 1 : {
				if (activity.flipper == null)
					break;

				// Both the flipper and the shared model must exist; if either is null, message 1
				// does nothing.
				if (ServerConfigHelper.marketModel == null)
					break;

				int childIndex = 0;

				Iterator<StockItem> it = ServerConfigHelper.marketModel.members
						.iterator();
				while (it.hasNext()) {
					StockItem stockItem = (StockItem) it.next();

					if ("EHSI".equals(stockItem.code)) {
						activity.referencePrice = stockItem.lastPrice;
					}

					childAt = (LinearLayout) activity.flipper
							.getChildAt(childIndex);
					// A missing child does not advance childIndex, so every later item lands on
					// the same empty slot. With 3 children and 5 items, items 1 to 3 fill rows 0
					// to 2 and items 4 and 5 update nothing. The "EHSI" reference price is still
					// read from every item.
					if (null != childAt) {
						BaseActivity.updateFlipperItem(activity, childAt, stockItem);
						childIndex++;
					}
				}
				break;
			}
		}
	}
}
