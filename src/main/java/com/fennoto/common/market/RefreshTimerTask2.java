/*
 * Each timer tick posts empty message 0 to PriceDetail.updateHandler, moving the work to that
 * handler's thread.
 */
package com.fennoto.common.market;

import java.util.TimerTask;

final class RefreshTimerTask2 extends TimerTask{
	private PriceDetail activity;
	
	RefreshTimerTask2(PriceDetail activity){
		this.activity=activity;
	}
	
	public final void run() {
		activity.updateHandler.sendEmptyMessage(0);
	}
}
