/*
 * Timer task that clears LoginActivity's static exitPending flag when it fires; the activity
 * passed in is not kept.
 */
package com.fennoto.common.market;

import java.util.TimerTask;

final class ResetFlagTimerTask extends TimerTask {

    ResetFlagTimerTask(LoginActivity loginActivity)
    {
    }

    public final void run()
    {
        LoginActivity.exitPending=false;
    }
}
