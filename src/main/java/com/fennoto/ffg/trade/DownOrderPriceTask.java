/*
 * Runnable that calls DownOrderActivity.loadClickPrice for the listener's activity, so the price
 * fetch runs off the UI thread.
 */
package com.fennoto.ffg.trade;

/**
 * 下单价格逻辑处理.
 */
final class DownOrderPriceTask implements Runnable {
	private DownOrderClickListener clickHandler;
	DownOrderPriceTask(DownOrderClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}
    @Override
    public final void run() {
        DownOrderActivity.loadClickPrice(this.clickHandler.activity);
    }
}
