package com.fennoto.ffg.trade;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog and the login progress dialog.
 */
final class CancelLoginListener implements DialogInterface.OnClickListener {
	
    private LoginActivity activity;
    
    CancelLoginListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Closes both the prompt and the login progress dialog, so the login waits no longer in
        // the interface.
        dialog.dismiss();
        activity.progressDialog.dismiss();
    }
}
