/*
 * Timer task that sends message 0 to the activity's updateHandler on each run, so the work happens
 * on that handler's thread instead of the timer thread.
 */
package com.fennoto.common.market;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	private KLineActivity activity;

	RefreshTimerTask(KLineActivity kLineActivity) {
		super();
		activity = kLineActivity;
	}

	public final void run() {
		activity.updateHandler.sendEmptyMessage(0);
	}
}
