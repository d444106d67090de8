package com.fennoto.ffg.trade;

import android.content.DialogInterface;

/**
 * Listener that dismisses the progress dialog and opens the trade portal.
 */
final class ReloginDialogListener implements DialogInterface.OnClickListener {
	
	private LoginActivity activity;

    ReloginDialogListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // The progress dialog is dismissed before the portal opens.
        activity.progressDialog.dismiss();
        LoginActivity.onLoginSuccess(activity);
        dialog.dismiss();
    }
}
