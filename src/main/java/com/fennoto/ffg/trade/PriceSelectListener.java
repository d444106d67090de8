/*
 * Splits a chosen price option of the form "A/B(C)": A becomes the price button text, and B,
 * passed through a.a twice with the stock's high, goes into the price field.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.support.v4.a.a;

final class PriceSelectListener implements DialogInterface.OnClickListener {
	private DownOrderActivity activity;
	
	PriceSelectListener(DownOrderActivity downOrderActivity2) {
		this.activity = downOrderActivity2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String item = activity.priceOptions[which].toString();
		int slashLeft = item.indexOf("/");
		// Items without "/" change nothing; an item with one also needs a "(" after it for the
		// substring.
		if (slashLeft != -1) {
			int bracketLeft = item.indexOf("(");
			String newPrice = item.substring(0, slashLeft);
			activity.priceButton.setText(newPrice);
			
			String volume = item.substring(slashLeft+1, bracketLeft);
			activity.stockPriceEdit.setText(a.a(a.a(volume, 0.0), activity.stockInfo.high));
		}
	}
}
