/*
 * Click listener for the help dialog's OK button. It cancels the dialog, which also runs any
 * cancel listener set on it.
 */
package com.fennoto.common.market;

import android.view.View;

final class HelpDialogOkListener implements View.OnClickListener {
    
    private HelpDialog dialog;
    
    HelpDialogOkListener(HelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }

}
