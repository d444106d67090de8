/*
 * Retries logins on a background thread while holding BaseActivity.lock. Each try logs in to a
 * randomly chosen server entry. A login returning 0 counts as success: the loop ends,
 * activity.onConnected() runs and ServerConfigHelper.stateFlag is reset to 0. Each nonzero result
 * bumps stateFlag and waits retryDelay ms before the next try. The loop also ends when the
 * attempts run out, the network is down, or ServerConfigHelper's shared flags stop it.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.Random;
import java.util.concurrent.TimeUnit;

final class AutoConnectThread extends Thread {
	private BaseActivity activity;
	private final int maxAttempts;
	private final long retryDelay;

	AutoConnectThread(BaseActivity activity, int maxAttempts, long retryDelay) {
		this.activity = activity;
		this.maxAttempts = maxAttempts;
		this.retryDelay = retryDelay;
	}

	public final void run() {
		int i = 0;
		synchronized (BaseActivity.lock) {
			// true while no login attempt has succeeded
			boolean flag = true;
			while (true) {
				// stateFlag is shared and counts failed logins, so it can end the loop before
				// maxAttempts does. For example, with stateFlag at 0 and maxAttempts 5, the third
				// failure raises stateFlag to 3 and the loop stops.
				if (!(ServerConfigHelper.stateFlag < 3 && !ServerConfigHelper.netSettingRequested && !ServerConfigHelper.netSettingShown)) {
					break;
				}

				if (ServerConfigHelper.connState == 0) {
					break;
				}
				if (!flag) {
					break;
				}

				if (i >= maxAttempts) {
					break;
				}

				if (!MarketUtils.isNetworkAvailable(this.activity)) {
					break;
				}
				// The do-while only ends once it draws an entry of the wanted kind.
				// pendingRequests must be non-empty and hold at least one entry whose index is 0
				// when delayMode is set, or nonzero otherwise.
				Random r = new Random();
				int index;
				do {
					// pick a random server whose type matches flagD
					index = r.nextInt(ServerConfigHelper.pendingRequests.size());
				} while (ServerConfigHelper.delayMode ? ((NamedItem) ServerConfigHelper.pendingRequests.get(index)).index != 0
						: ((NamedItem) ServerConfigHelper.pendingRequests.get(index)).index == 0);
				flag = (DataService.getInstance(index).login(ServerConfigHelper.dataBuffer)) != 0;
				i++;
				if (!flag) {
					break;
				}
				ServerConfigHelper.stateFlag++;
				if (i >= maxAttempts) {
					break;
				}
				// The lock is still held during this sleep, so any other thread synchronizing on
				// BaseActivity.lock waits for the whole retry run. An interrupt is printed and the
				// loop carries on.
				try {
					TimeUnit.MILLISECONDS.sleep(retryDelay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (!flag) {
				this.activity.onConnected();
				ServerConfigHelper.stateFlag = 0;
			}
		}
	}

}
