/*
 * Repeatedly sleeps for ServerConfigHelper.reconnectSeconds and then calls reloadInBackground on
 * the template. It runs until stopRunning is called or the interval is no longer positive. The
 * interval is read again on each pass, so changing it affects the next sleep.
 */
package com.fennoto.common.market;

import com.fennoto.common.market.service.ServerConfigHelper;
import java.util.concurrent.TimeUnit;

final class RefreshThread extends Thread {
	private boolean running = true;
	private MarketDataTableUITemplate template;

	private RefreshThread(MarketDataTableUITemplate paramMarketDataTableUITemplate) {
		this.template = paramMarketDataTableUITemplate;
	}

	/**
	 * The byte argument is ignored, and construction goes to the private constructor.
	 */
	RefreshThread(MarketDataTableUITemplate paramMarketDataTableUITemplate, byte paramByte) {
		this(paramMarketDataTableUITemplate);
	}

	public final void stopRunning() {
		this.running = false;
	}

	@Override
	public final void run() {
		// An interval of 0 or less ends the thread before any sleep or reload.
		while ((this.running) && (ServerConfigHelper.reconnectSeconds > 0)) {
			String str = this.template.tag;
			try {
				TimeUnit.SECONDS.sleep(ServerConfigHelper.reconnectSeconds);
			} catch (InterruptedException e) {
				 e.printStackTrace();
			}
			// Checking the flag after the sleep keeps a stopRunning call made during the sleep
			// from causing one more reload. An interrupt is only printed, and the loop continues.
			if (!this.running) { return;}
			this.template.reloadInBackground();
		}
	}
}
