/*
 * Applies a quote reply to the order screen when dataService.model is an Attachment whose payload
 * is IndicatorValues. It copies indicatorN into stockInfo.pbRatio and indicatorUpperH into
 * stockInfo.dividendYield, then refreshes the price label, the first sell and buy labels and the
 * quote buttons. Any other model or payload leaves the screen untouched.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;
import android.support.v4.a.a;
import android.text.Html;

import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.IndicatorValues;

	/**
	 * 接受报价的处理器
	 *
	 */
	final class PriceUpdateHandler extends Handler {
		private DownOrderActivity activity;

		PriceUpdateHandler(DownOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activity.dataService.model != null
					&& activity.dataService.model instanceof Attachment) {
				Attachment quoteResult = ((Attachment) activity.dataService.model);
				activity.quoteResult = quoteResult;
				if (activity.quoteResult.payload instanceof IndicatorValues) {
					activity.quote = (IndicatorValues) activity.quoteResult.payload;
					// stockInfo must already hold the looked-up stock, since these values are
					// written into it.
					activity.stockInfo.pbRatio = activity.quote.indicatorN;
					activity.stockInfo.dividendYield = activity.quote.indicatorUpperH;
				} else {
					return;
				}
				// Commas are removed before parsing, e.g. "1,234.5" becomes "1234.5".
				String priceStr = activity.stockPriceEdit.getText().toString().replaceAll(",", "").trim();
				double priceDouble = a.a(priceStr, 0.0);
				activity.updatePriceLabel(true, priceDouble);
				activity.priceButton.postInvalidate();
				String spread = a.a(activity.stockInfo.dividendYield, activity.stockInfo.high);
				activity.saleFirstText.setText(Html.fromHtml("<font color=\"" + activity.upColor + "\">" + spread + "</font>"));
				spread = a.a(activity.stockInfo.pbRatio, activity.stockInfo.high);
				activity.buyFirstText.setText(Html.fromHtml("<font color=\"" + activity.downColor + "\">" + spread + "</font>"));
				activity.updateQuoteButtons();
			}
		}
	}
