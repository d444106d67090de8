/*
 * Callbacks for logging in to a server address and for handling an android.os.Message.
 */
package com.fennoto.common.market.service;

import android.os.Message;

public interface ServiceCallback {
    void execLogin(String serverIp, String serverPort);

    void execHandleMessage(Message message);
}
