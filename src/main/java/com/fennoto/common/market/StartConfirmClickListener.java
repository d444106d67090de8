/*
 * Dialog click handler that moves on to the go-init dialog only when the activity's exitRequested
 * flag is set; otherwise the click does nothing here.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class StartConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartConfirmClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity.exitRequested) {
			this.activity.showGoInitDialog();
		}
	}

}
