/*
 * OK handler for the alert built by KLineSearchHandler; it reaches the activity through the
 * handler's priceDetail.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 网络断开提示的确定按钮，跳转到登录界面
 */
final class LoginPromptClickListener implements DialogInterface.OnClickListener {
	private KLineSearchHandler parent;

	LoginPromptClickListener(KLineSearchHandler priceDetailKline) {
		parent = priceDetailKline;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(parent.priceDetail, LoginActivity.class);
		// REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		parent.priceDetail.startActivity(intent);
	}
}
