/*
 * Timer task that clears the shared exitPending flag on StartActivity; the activity argument is
 * not kept.
 */
package com.fennoto.common.market;

import java.util.TimerTask;

final class ResetStartFlagTask extends TimerTask {
	ResetStartFlagTask(StartActivity activity) {
	}

	@Override
	public final void run() {
		StartActivity.exitPending = false;
	}
}
