/*
 * Started by PriceDetailListener after a ChartSeries request. It blocks in
 * MarketUtils.waitForModel on timerGraphics, then wakes messageHandler with an empty message. On
 * QueryTimeoutException no message is sent. The timeout result goes to onDataChanged, the shared
 * model is cleared, and the progress dialog is dismissed if present.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

final class TimerGraphicsRefreshTask implements Runnable {
	private PriceDetailListener handler;

	TimerGraphicsRefreshTask(PriceDetailListener handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			//等待网络获取Model有数据
			MarketUtils.waitForModel(handler.holder.priceDetail.timerGraphics);
			//发送空的消息到handler
			handler.holder.priceDetail.messageHandler.sendEmptyMessage(0);
		} catch (QueryTimeoutException error) {
			handler.holder.priceDetail.onDataChanged(error.getResult());
			handler.holder.priceDetail.dataService.model = null;
			if (handler.holder.priceDetail.progressDialog != null) {
				handler.holder.priceDetail.progressDialog.dismiss();
			}
		}
	}
}
