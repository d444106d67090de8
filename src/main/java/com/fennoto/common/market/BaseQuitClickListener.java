/*
 * Dialog click handler that, for any button pressed, asks the held BaseActivity to dismiss its
 * dialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class BaseQuitClickListener implements
		android.content.DialogInterface.OnClickListener {

	private BaseActivity activity;

	BaseQuitClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog();
	}

}
