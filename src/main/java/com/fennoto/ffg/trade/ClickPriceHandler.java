/*
 * Shows the result of a click-price request on the owning DownOrderActivity. A message with what
 * == 1 means success: the progress dialog is closed and the panel is filled from snapshotQuote and
 * snapshotPosition. Any other value is treated as an error code, and its text is shown as a long
 * toast.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;
import android.support.v4.a.a;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ClickPriceHandler extends Handler{
	private DownOrderActivity activity;
	ClickPriceHandler(DownOrderActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final  void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			Toast.makeText(activity,ServerConfigHelper.getResourceId(activity.resources,
							"trade_clickprice_update_success", "string"),
					Toast.LENGTH_SHORT).show();

			activity.progressDialog.dismiss();

			activity.clickPriceBalanceText.setText(activity.snapshotPosition
					+ "");

			// The displayed update time is the device clock when the message is handled, not a
			// time carried by the quote.
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			activity.clickPriceTimeText.setText(dateFormat.format(new Date()));

			// The change percent is (last - prevClose) / prevClose * 100, so last 10.5 with
			// prevClose 10 gives 5. Because this is float division, a prevClose of 0 gives
			// infinity or NaN instead of throwing.
			Float scope = (activity.snapshotQuote.lastPrice - activity.snapshotQuote.prevClose)
					/ activity.snapshotQuote.prevClose * 100;
			activity.clickPriceScopeText.setText(a.a(
					scope.floatValue(), 2) + "%");

			activity.clickPriceSumNumberText
					.setText(a.a(activity.snapshotQuote.volume, true));
					

			activity.clickPriceSumPriceText
					.setText(a.a(activity.snapshotQuote.amount,
							true));

			activity.clickPriceBuyFirstButton.setText(a.a(
					activity.snapshotQuote.indicatorN, 3));
			activity.clickPriceSaleFirstButton.setText(a.a(
					activity.snapshotQuote.indicatorUpperH, 3));
			activity.clickPriceHighButton.setText(a.a(activity.snapshotQuote.highPrice, 3));
			activity.clickPriceLowButton.setText(a.a(activity.snapshotQuote.lowPrice, 3));
			activity.clickPriceCloseButtonPrice.setText(a.a(activity.snapshotQuote.prevClose,
					3));
			activity.clickPriceOpenButton.setText(a.a(activity.snapshotQuote.openPrice, 3));
			activity.clickPriceNormalButton.setText(a.a(activity.snapshotQuote.lastPrice, 3));
		} else {
			activity.progressDialog.dismiss();
			// A negative code is turned into its absolute value before indexing the error text
			// array. An index past the array's end falls back to entry 0: with a 5-entry array,
			// what -7 shows list[0].
			int errorCode = Math.abs(paramMessage.what);
			String[] list = activity.resources
					.getStringArray(ServerConfigHelper.getResourceId(activity.resources,
							"clickprice_login_error", "array"));
			int len = list.length;
			errorCode = len > errorCode ? errorCode : 0;
			Toast.makeText(activity, list[errorCode],
					Toast.LENGTH_LONG).show();
		}
	}
}
