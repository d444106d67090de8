/*
 * Fills the order volume from a quantity choice list. A choice is acted on only when the price is
 * non-zero, currentType equals saleType, or currentType equals updateType with an order of type
 * "2"; otherwise the volume is left as it was.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.support.v4.a.a;

final class PrecisionSelectListener implements DialogInterface.OnClickListener {
	private DownOrderActivity activity;
	
	PrecisionSelectListener(DownOrderActivity downOrderActivity) {
		this.activity = downOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stockCode = activity.stockCodeEdit.getText().toString().trim();
		double stockPrice = a.a(activity.stockPriceEdit.getText().toString().replaceAll(",", "").trim(), 0.0);
		if (stockPrice != 0 || activity.saleType.equals(activity.currentType) || 
		    (activity.updateType.equals(activity.currentType) && "2".equals(activity.orderInfo.orderType))) {
			switch (which) {
			case 0: //最大可买(卖)
				// Choice 0 sets 1 for the US market, otherwise the stock's lot size, or 0 when no
				// stock is loaded.
				if (activity.market.equals("US")) {
					activity.stockVolumeEdit.setText("1");
				} else if (activity.stockInfo != null) {
					activity.stockVolumeEdit.setText(String.valueOf(activity.stockInfo.lotSize));
				} else {
					activity.stockVolumeEdit.setText("0");
				}
				break;
			case 1: //1/4最大
				// Choices 1 to 4 pass 4, 3, 2 and 1 as the third calcMaxQuantity argument; any
				// other index changes nothing.
				activity.stockVolumeEdit.setText(activity.calcMaxQuantity(activity.stockCode, stockPrice, 4, false));
				break;
			case 2: //1/3最大
				activity.stockVolumeEdit.setText(activity.calcMaxQuantity(activity.stockCode, stockPrice, 3, false));
				break;
			case 3: //1/2最大
				activity.stockVolumeEdit.setText(activity.calcMaxQuantity(activity.stockCode, stockPrice, 2, false));
				break;
			case 4: //全部最大
				activity.stockVolumeEdit.setText(activity.calcMaxQuantity(activity.stockCode, stockPrice, 1, false));
				break;
			}
		}
	}
}
