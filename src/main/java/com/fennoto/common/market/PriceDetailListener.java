/*
 * Consumes the shared dataService.model for a PriceDetail screen in two stages. An Attachment is
 * stored as stockPrice, the title bar is refreshed, and a ChartSeries request is sent for the same
 * title. A TimerGraphicsRefreshTask then waits off the main thread for that request. A ChartSeries
 * reply is stored as timerGraphics; the view is redrawn, the banner is updated or the loading
 * image hidden, and the dialog is dismissed. Results are ignored while the screen is inactive or a
 * K-line search is pending.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.service.ServerConfigHelper;

final class PriceDetailListener extends Handler {
	PriceDetailView holder;

	PriceDetailListener(PriceDetailView holder) {
		this.holder = holder;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// searchHandler is null only when no K-line search is waiting; KLineSearchHandler clears
		// it once it finishes.
		if (holder.priceDetail.dataService.model != null && holder.priceDetail.dataService.model.status == 1
				&& holder.priceDetail.active && holder.priceDetail.searchHandler == null) {
			ServerConfigHelper.flagT = true;
			if (holder.priceDetail.dataService.model instanceof Attachment) {
				holder.priceDetail.stockPrice = (Attachment) holder.priceDetail.dataService.model;
				holder.priceDetail.updateTitleBar();
				ServerConfigHelper.flagT = false;
				// The existing ChartSeries object is reused as the request. Its code, index,
				// count, limit and status are set before searchTimerGraphics sends it.
				holder.priceDetail.timerGraphics.code = holder.priceDetail.stockPrice.title;
				holder.priceDetail.timerGraphics.index = 7;
				holder.priceDetail.timerGraphics.count = 1;
				holder.priceDetail.timerGraphics.limit = ServerConfigHelper.pollSeconds;
				holder.priceDetail.timerGraphics.status = 0;
				holder.priceDetail.dataService.searchTimerGraphics(holder.priceDetail.timerGraphics);
				// The background task posts to messageHandler once the series has data, which
				// brings control back to a handler.
				new Thread(new TimerGraphicsRefreshTask(this)).start();
			} else if (holder.priceDetail.dataService.model instanceof ChartSeries) {
				holder.priceDetail.timerGraphics = (ChartSeries) holder.priceDetail.dataService.model;
				holder.priceDetail.dataService.model = null;
				ServerConfigHelper.flagT = false;
				holder.postInvalidate();
				// Without a stockPrice there is no title for the banner, so the loading image is
				// hidden instead.
				if (holder.priceDetail.stockPrice != null) {
					holder.priceDetail.updateAdBanner(holder.priceDetail.stockPrice.title);
				} else {
					ImageView loadingImage = holder.priceDetail.getAdrImageView();
					if (loadingImage != null) {
						loadingImage.setVisibility(View.GONE);
					}
				}
				holder.priceDetail.progressDialog.dismiss();
			}
			ServerConfigHelper.flagT = false;
		}
	}
}
