/*
 * Process-wide singleton that holds the connection state shown to the UI and the daemon timer that
 * runs NetworkCheckTask. The task calls setConnectionState, which passes each change to a
 * foreground activity that is a ProgressListener, and it reads and writes the shared reconnecting
 * flag.
 */
package com.fennoto.common.market.service;

import android.app.Activity;

import com.fennoto.common.market.BaseActivity;

import java.util.Timer;

public final class NetworkChecker {
    private Timer checkTimer;
    private int connectionState = 0;
    private static NetworkChecker instance = null;

    private NetworkChecker() {
    }

    public static NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    /**
     * Returns true only when the state changes. States 0, 3, 4 and 5 also close the DataService
     * connection and reset ServerConfigHelper.connState to -1; any other value is only stored and
     * reported.
     */
    public final synchronized boolean setConnectionState(int state) {
        boolean execResult = false;
        if (connectionState != state) {
            switch (state) {
                case 0:
                case 3:
                case 4:
                case 5:
                    DataService dataService = DataService.getInstance(0);
                    if (dataService != null && dataService.conn != null) {
                        dataService.conn.closeAll2();
                    }
                    ServerConfigHelper.connState = -1;
            }

            connectionState = state;
            Activity foreground = BaseActivity.getCurrentActivity();
            if (foreground != null && foreground instanceof ProgressListener) {
                ProgressListener progressListener = (ProgressListener) foreground;
                progressListener.onProgress(connectionState);
            }
            execResult = true;
        }
        return execResult;
    }

    /**
     * NetworkCheckTask sets this during an outage so the -1 report is sent once, and clears it
     * with a -2 report when the network returns.
     */
    static boolean reconnecting = false;

    public final void stopCheckTimer() {
        new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append(".stopCheckTimer()").toString();
        // Nulling the cancelled Timer lets startCheckTimer create a new one, since a cancelled
        // Timer can't be scheduled again.
        if (this.checkTimer != null) {
            this.checkTimer.cancel();
            this.checkTimer = null;
        }
    }

    public final void startCheckTimer() {
        if (this.checkTimer == null) {
            this.checkTimer = new Timer("NetworkCheckingTimer", true);
            long peroid = 100;
            int timeout = 10;
            // The larger of the two wins, so the period stays 100 ms. The task runs at once and
            // then every 100 ms, and repeated start calls keep a single timer.
            if (timeout >= peroid) {
                peroid = timeout;
            }
            this.checkTimer.schedule(new NetworkCheckTask(this, (byte) 0), 0, peroid);
            new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append(".startCheckTimer() delay=0").append(" peroid=").append(peroid).toString();
        }
    }
}
