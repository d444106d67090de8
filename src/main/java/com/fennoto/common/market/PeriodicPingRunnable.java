package com.fennoto.common.market;

/**
 * 定时向主Handler发送消息的线程
 * 
 */
final class PeriodicPingRunnable implements Runnable {
	private BaseActivity activity;

	PeriodicPingRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Sends message 1 immediately and then every busyTimeout milliseconds, with no stop
		// condition.
		while (true) {
			((BaseActivity) activity).mainHandler.sendEmptyMessage(1);
			try {
				// An interrupt only cuts one sleep short; the loop goes on.
				Thread.sleep(((BaseActivity) activity).busyTimeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
