/*
 * Timer task that NetworkMonitor.startCheckTimer schedules; each run reads
 * ServerConfigHelper.stateCode, and the constructor arguments are not stored.
 */
package com.fennoto.ffg.trade.rsaservice;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.TimerTask;

final class NetworkCheckTask extends TimerTask {
    private NetworkCheckTask(NetworkMonitor monitor) {
    }

    NetworkCheckTask(NetworkMonitor monitor, byte b) {
        this(monitor);
    }

    @Override
    public final void run() {
        int state = ServerConfigHelper.stateCode;
    }
}
