/*
 * Any button on the dialog it listens to calls BaseActivity.exitApp; the UpdateHandler passed to
 * the constructor is not kept.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * Exit
 * 
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	ExitDialogClickListener(UpdateHandler activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.exitApp();
	}
}
