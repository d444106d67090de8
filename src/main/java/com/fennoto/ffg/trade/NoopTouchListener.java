package com.fennoto.ffg.trade;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that does not consume any event.
 */
final class NoopTouchListener implements View.OnTouchListener {

    NoopTouchListener(LoginActivity loginActivity) {
        // NOOP
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view go on handling the touch normally.
        return false;
    }
}
