/*
 * Dialog list listener for the list screen's system menu.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

/**
 * 列表页面的系统菜单 (systemlist 数组的位置).
 */
final class TitleMenuDialogListener implements DialogInterface.OnClickListener {
	private MarketDataTableUITemplate template;

	TitleMenuDialogListener(MarketDataTableUITemplate template) {
		this.template = template;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The tapped position is passed with the template to the shared opener.
		SystemMenuClickListener2.open(template, which);
	}
}
