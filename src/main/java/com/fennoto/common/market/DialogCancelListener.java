/*
 * Closes the version dialog when its button is pressed, using cancel so that any cancel listener
 * set on the dialog also runs.
 */
package com.fennoto.common.market;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    private VersionDialog dialog;

    DialogCancelListener(VersionDialog versionDialog) {
        this.dialog = versionDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
    }
}
