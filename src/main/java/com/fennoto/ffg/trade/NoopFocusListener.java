package com.fennoto.ffg.trade;

import android.view.View;

/**
 * Focus listener that does nothing.
 */
final class NoopFocusListener implements View.OnFocusChangeListener {

    /**
     * The activity argument is not kept.
     */
    NoopFocusListener(LoginActivity loginActivity) {
        // NOOP
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // NOOP
    }
}
