/*
 * Waits ten seconds on its own thread, then sends message 0 once to the activity's main handler;
 * an interrupt during the wait ends it without sending.
 */
package com.fennoto.common.market;

/**
 * 延迟发送消息的线程
 */
final class DelayedMessageRunnable implements Runnable {
	private BaseActivity activity;

	DelayedMessageRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(10000L);
			((BaseActivity) activity).mainHandler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
