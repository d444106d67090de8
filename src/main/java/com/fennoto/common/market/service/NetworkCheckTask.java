/*
 * Timer task run by NetworkChecker that polls connectivity through the current activity. During an
 * outage it drives NetworkChecker.setConnectionState and reports -1 once to an activity that is a
 * ProgressListener. When the network returns it dismisses the settings dialog and reports -2.
 * While ServerConfigHelper.connState is 0 and the DataService has been idle for over 10 seconds,
 * it asks the service to check its socket.
 */
package com.fennoto.common.market.service;

import android.app.Activity;
import android.content.Context;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.BaseActivity;

import java.util.TimerTask;

final class NetworkCheckTask extends TimerTask {
    private NetworkChecker owner;

    private NetworkCheckTask(NetworkChecker checker) {
        owner = checker;
    }

    /**
     * The byte argument is ignored; this is the constructor NetworkChecker uses.
     */
    NetworkCheckTask(NetworkChecker networkChecker, byte unused) {
        this(networkChecker);
    }

    @Override
    public final void run() {
        Activity activity = BaseActivity.getCurrentActivity();
        ProgressListener progressListener = null;
        if (activity != null && activity instanceof ProgressListener) {
            progressListener = (ProgressListener) activity;
        }
        if (activity != null) {
            if (!MarketUtils.isNetworkAvailable((Context) activity)) {
                // Trace of an outage starting from connState 0: the first tick sets state 4, which
                // also resets connState to -1, so the second tick sets state 0; later ticks change
                // nothing. Returning early skips the socket check while offline.
                if (ServerConfigHelper.connState == 0) {
                    owner.setConnectionState(4);
                } else {
                    owner.setConnectionState(0);
                }
                if (progressListener != null) {
                    if (!NetworkChecker.reconnecting) {
                        progressListener.onProgress(-1);
                    }
                }
                NetworkChecker.reconnecting = true;
                return;
            }
            MarketUtils.dismissNetSettingDialog();
            if (NetworkChecker.reconnecting) {
                NetworkChecker.reconnecting = false;
                if (progressListener != null) {
                    progressListener.onProgress(-2);
                }
            }
        }
        if (ServerConfigHelper.connState == 0) {
            if (System.currentTimeMillis() - DataService.getInstance(0).activeTime > (1000 * 10)) {
                try {
                    DataService.getInstance(0).checkSocket(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
