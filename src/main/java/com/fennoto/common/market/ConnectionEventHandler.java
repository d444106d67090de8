/*
 * Forwards connection events, posted as message codes, to the listener held by a BaseActivity. The
 * no-argument Handler constructor binds it to the looper of the thread that creates it, so
 * callbacks run on that thread rather than on the thread that posts.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.service.ConnectionCallback;

final class ConnectionEventHandler extends Handler {
    private BaseActivity activity;

    ConnectionEventHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Nothing is forwarded while the activity has no listener; the field is read again for
        // each message, so a listener set later takes effect at once.
        if (((BaseActivity) this.activity).connectionListener != null) {
            // Code -2 reports a disconnect, -1 a connect, 3 a finished send and 4 a finished
            // receive; 1, 2, 5 and any other value call nothing.
            switch (msg.what) {
                case -2:
                    ((BaseActivity) this.activity).connectionListener.onDisconnected();
                    return;
                case -1:
                    ((BaseActivity) this.activity).connectionListener.onConnected();
                    return;
                case 1: {
                    ConnectionCallback connectionCallback = ((BaseActivity) this.activity).connectionListener;
                    return;
                }
                case 2: {
                    ConnectionCallback connectionCallback = ((BaseActivity) this.activity).connectionListener;
                    return;
                }
                case 3:
                    ((BaseActivity) this.activity).connectionListener.onSendComplete();
                    return;
                case 4:
                    ((BaseActivity) this.activity).connectionListener.onReceiveComplete();
                    return;
                case 5: {
                    ConnectionCallback connectionCallback = ((BaseActivity) this.activity).connectionListener;
                    return;
                }
                default:
                    return;
            }
        }
    }
}
