/*
 * Keeps the app-wide network status code and reacts when it changes. updateNetStatus closes the
 * trade socket for codes 0, 3, 4 and 5, stores the new code and tells the current activity if it
 * implements NetStatusListener. startCheckTimer and stopCheckTimer start and cancel a daemon timer
 * that runs NetworkCheckTask.
 */
package com.fennoto.ffg.trade.rsaservice;

import android.app.Activity;

import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.trade.service.TradeService;

import java.util.Timer;

public final class NetworkMonitor {
	private static NetworkMonitor instance = null;

	private int netStatus = 0;
	private Timer timer;

	private NetworkMonitor() {
	}

	/**
	 * Created lazily on the first call, after which every caller shares the same netStatus.
	 */
	public static NetworkMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkMonitor();
		}

		return instance;
	}

	public final void startCheckTimer(long delay, long period) {
		if (timer == null) {
			// A daemon timer does not keep the process alive; the task runs at once (initial delay
			// 0) and then repeats every period milliseconds.
			timer = new Timer("NetworkCheckingTimer", true);
			timer.schedule(new NetworkCheckTask(this, (byte) 0), 0, period);
			new StringBuilder(String.valueOf(getClass().getSimpleName())).append(".startCheckTimer() delay=").append(0).append(" peroid=")
					.append(period).toString();
		}
	}

	/**
	 * Returns true only when status differs from the stored code; a repeated code changes nothing
	 * and sends no notification. Example: 2 then 4 closes the connection of service 0, sets
	 * stateCode to -1 and returns true, while a second 4 returns false.
	 */
	public final synchronized boolean updateNetStatus(int status) {
		boolean statusChanged = false;
		if (this.netStatus != status) {
			switch (status) {
			case 0:
			case 3:
			case 4:
			case 5: {
				RSADataServiceImpl rsaService = (RSADataServiceImpl) TradeService
						.getInstance(0);
				if (rsaService != null && rsaService.socket_conn != null) {
					rsaService.socket_conn.closeAll();
				}
				ServerConfigHelper.stateCode = -1;

				new StringBuilder("old netStatus:").append(this.netStatus).append(">>>new netStatus:").append(status).toString();
				break;
			}
			default:
				break;
			}

			this.netStatus = status;
			Activity activity = BaseActivity.getCurrentActivity();
			if (activity != null) {
				if (activity instanceof NetStatusListener) {
					((NetStatusListener) activity)
							.onNetStatusChanged(this.netStatus);
				}
			}

			statusChanged = true;
		}

		return statusChanged;
	}

	public final void stopCheckTimer() {
		new StringBuilder(String.valueOf(getClass().getSimpleName())).append(".stopCheckTimer()").toString();
		if (timer != null) {
			timer.cancel();
			// Cleared so that a later startCheckTimer call can create and schedule a new timer.
			timer = null;
		}
	}
}
