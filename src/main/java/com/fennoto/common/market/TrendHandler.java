package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Runs a two-step trend load for a TrendView's trend through the shared data service model. An
 * Attachment quote is stored, the chart request is filled in and sent, and a TrendLoadTask starts
 * to wait for it. A ChartSeries reply is stored and the view is redrawn; on a requesting load the
 * titles and range are updated too, and the progress dialog closes. Messages are ignored unless
 * the model has status 1, the trend is running and kLineHandler is null.
 */
final class TrendHandler extends Handler {

	TrendView outer;
	
	TrendHandler(TrendView view) {
		outer = view;
	}
	
	// A quote response starts the chart request; the chart response redraws the view.
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (outer.trend.dataService.model == null || outer.trend.dataService.model.status != 1 || !outer.trend.isRunning || outer.trend.kLineHandler != null) {
			return;
		} else {
			ServerConfigHelper.flagT = true;
			if (outer.trend.dataService.model instanceof Attachment) {
				// The Attachment is left in the shared model, unlike the ChartSeries below.
				outer.trend.stockPrice = (Attachment) outer.trend.dataService.model;
				ServerConfigHelper.flagT = false;
				// The existing timerGraphics object is reused as the chart request, keyed by the
				// quote's title.
				outer.trend.timerGraphics.code = outer.trend.stockPrice.title;
				outer.trend.timerGraphics.index = 7;
				outer.trend.timerGraphics.count = 1;
				outer.trend.timerGraphics.limit = ServerConfigHelper.pollSeconds;
				outer.trend.timerGraphics.status = 0;
				outer.trend.dataService.searchTimerGraphics(outer.trend.timerGraphics);
				(new Thread(new TrendLoadTask(this))).start();
				return;
			}
			if (outer.trend.dataService.model instanceof ChartSeries) {
				outer.trend.timerGraphics = (ChartSeries) outer.trend.dataService.model;
				outer.trend.dataService.model = null;
				ServerConfigHelper.flagT = false;
				// Watch list, titles, tips and range are touched only while isRequesting is true.
				if (outer.trend.isRequesting) {
					MarketUtils.addToWatchList(outer.trend.stockPrice.title);
					outer.trend.updateTitleAndTips();
					outer.resetRange();
					DetailTrend.clearRequesting(outer.trend, false);
				}
				outer.postInvalidate();
				// Without a quote, the ad image view, if present, is hidden instead of updated.
				if (outer.trend.stockPrice != null) {
					outer.trend.updateAdBanner(outer.trend.stockPrice.title);
				} else {
					ImageView imageview = outer.trend.getAdrImageView();
					if (imageview != null)
						imageview.setVisibility(View.GONE);
				}
				outer.trend.progressDialog.dismiss();
				return;
			}
			// A status-1 model of any other type is left in place, with flagT reset.
			ServerConfigHelper.flagT = false;
		}
	}
}
