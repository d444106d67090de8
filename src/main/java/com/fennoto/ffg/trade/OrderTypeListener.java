/*
 * Switches the order screen between buy, sale and update-data modes by setting pendingType from
 * the chosen item id. It then clears the form and the current stock and reruns the activity's
 * onResume.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class OrderTypeListener implements OnMenuItemSelectedListener {

	private DownOrderActivity activity;

	OrderTypeListener(DownOrderActivity activity) {
		this.activity = activity;

	}

	public final void onMenuItemSelected(int i) {
		if (i == ServerConfigHelper.getResourceId(activity.resources, "trade_common_downorder_buy",
				"string")) {
			activity.pendingType = activity.buyType;
		} else if (i == ServerConfigHelper.getResourceId(activity.resources, "trade_common_downorder_sale",
				"string")) {
			activity.pendingType = activity.saleType;
		} else if (i == ServerConfigHelper.getResourceId(activity.resources,
				"trade_common_downorder_update", "string")) {
			activity.pendingType = activity.updateDataType;
		}
		// The form is reset on every selection, even for an id that matches none of the three
		// modes. In that case pendingType keeps its old value.
		activity.stockCodeEdit.setText("");
		activity.stockVolumeEdit.setText("");
		activity.stockPriceEdit.setText("");
		activity.stockNameText.setText("- -");
		activity.maxText.setText("- -");
		activity.totalText.setText("- -");
		// Unlike the back action in BottomMenuListener, which sets "...", this resets the price
		// button text to ">".
		activity.priceButton.setText(">");
		activity.clearPriceLabels();

		// requestItemChannel is called with 0 and 3 for the current stock, and the stock is then
		// forgotten, so the new mode starts with no stock or quote.
		if (activity.stockInfo != null) {
			activity.dataService.requestItemChannel(activity.stockInfo.name, 0, 3);
			activity.stockInfo = null;
		}
		activity.quote = null;

		activity.quoteResult = null;
		activity.onResume();
	}
}
