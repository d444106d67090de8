/*
 * Main-thread handler that turns the indicatorUpperB value into a string resource and shows it
 * under "USD" in the status text view. It does this only when the activity's stock message carries
 * IndicatorValues.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.support.v4.a.a;

import com.fennoto.common.market.model.IndicatorValues;

final class PriceTextHandler extends Handler {
	private KLineActivity activity;

	PriceTextHandler(KLineActivity kLineActivity) {
		super();
		activity = kLineActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		// A message that arrives before the payload is set, or with another payload type, leaves
		// the text unchanged.
		if (activity.stockMessage != null
				&& activity.stockMessage.payload instanceof IndicatorValues) {
			IndicatorValues values = (IndicatorValues) activity.stockMessage.payload;
			double price = values.indicatorUpperB;
			// Values above 1,000,000 are divided by 100 first, so 2,500,000 becomes 25,000. A
			// value of exactly 1,000,000 is kept as it is.
			if (price > 1000000) {
				price /= 100.0D;
			}
			// The returned int is used as a string resource id, so it must exist in resources.
			int i = a.a(activity.resources, price);
			StringBuilder sb = new StringBuilder();
			// The text has two lines: "USD", then the looked-up resource string.
			sb.append("USD");
			sb.append("\n");
			sb.append(activity.resources.getString(i));
			activity.statusTextView.setText(sb.toString());
		}
	}
}
