/*
 * Dialog list listener that passes the chosen position to the shared system-menu opener.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * 系统监听动作
 */
final class SystemListClickListener implements DialogInterface.OnClickListener {
	private PriceActionMenuListener parent;

	SystemListClickListener(PriceActionMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity comes from the parent listener, and which is the tapped position.
		SystemMenuClickListener2.open(parent.activity, which);
	}
}
