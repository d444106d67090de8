/*
 * Dialog button listener that closes the start screen and ends the process.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * Confirms the exit alert of the start screen: finishes it and ends the process.
 */
final class StartExitConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartExitConfirmListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
		// System.exit ends the VM right away, so later lifecycle callbacks of any screen may not
		// run.
		System.exit(0);
	}

}
