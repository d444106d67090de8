/*
 * Dialog click listener with an empty body; the LoginActivity passed in is not kept.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class NoopClickListener implements
		DialogInterface.OnClickListener {
	NoopClickListener(LoginActivity loginActivity) {
	}

	/**
	 * Pressing the button runs no code here.
	 */
	public final void onClick(DialogInterface dialogInterface,
			int which) {
	}
}
