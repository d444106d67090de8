/*
 * Handles a pick from the list in BaseActivity.symbols: an entry with a colon dials the text after
 * its first colon, and the second-to-last entry opens TradeTelActivity. Any other pick only closes
 * the dialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TradeTelItemListener implements DialogInterface.OnClickListener {
	private TradeTelClickListener owner;

	TradeTelItemListener(TradeTelClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String clickedItem = BaseActivity.symbols[which];
		// 对话框的索引选项
		if (clickedItem.indexOf(":") != -1) {
			// 为设置联系人的索引条目
			clickedItem = clickedItem.substring(clickedItem.indexOf(":") + 1, clickedItem.length());
			// Example: "Desk: 123-456" becomes "tel:123456" after trimming and removing dashes,
			// and ACTION_CALL places the call directly.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + clickedItem.trim().replaceAll("-", "")));
			owner.activity.startActivity(intent);
		} else if (which == (BaseActivity.symbols.length - 2)) {// 直接开户选项
			Intent intent = new Intent(owner.activity, TradeTelActivity.class);
			owner.activity.startActivity(intent);
		}
		// The dialog is dismissed after every pick, including cancel.
		dialog.dismiss();
	}
}
