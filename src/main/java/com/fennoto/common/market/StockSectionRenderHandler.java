/*
 * UI-thread handler that draws the section screen. Message 0 applies the loaded section list and
 * fills it in. Message 1 replaces the table with a single red text line: the stock name followed
 * by the market_stocksection_nostockinfo string.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

final class StockSectionRenderHandler extends Handler {

	private StockSectionActivity activity;

	StockSectionRenderHandler(StockSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The list is filled into the layout shown, so the page its web view loaded stays.
			StockSectionActivity.applySectionList(this.activity);
			this.activity.populateSections();
			break;
		case 1:
			TableLayout tableLayout = (TableLayout) activity
					.findViewById(ServerConfigHelper.getResourceId(
							this.activity.resources, "Section_TableLayout", "id"));
			// Clearing the views and background first leaves only the message in the table.
			tableLayout.removeAllViews();
			tableLayout.setBackgroundResource(0);
			TextView textView = new TextView(this.activity);
			StringBuilder buffer = new StringBuilder();
			buffer.append(activity.stockName).append(" : ");
			buffer.append(this.activity.resources
					.getString(ServerConfigHelper.getResourceId(
							this.activity.resources,
							"market_stocksection_nostockinfo", "string")));
			textView.setText(buffer.toString());
			// -65536 is 0xFFFF0000, opaque red.
			textView.setTextColor(-65536);
			tableLayout.addView(textView);
			break;
		}
	}

}
