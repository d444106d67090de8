/*
 * Dialog click handler that closes the clicked dialog first, then asks the start activity to show
 * its go-init dialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class StartDismissClickListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;

	StartDismissClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.showGoInitDialog();
	}

}
