/*
 * OK-button listener for the K-line inquiry's connection-closed dialog; it starts LoginActivity
 * with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance in the task is brought forward
 * instead of stacked again.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * K线重新登录接口
 */
final class KLineLoginListener2 implements DialogInterface.OnClickListener {
    private final BaseActivity activity;
    KLineLoginListener2(KLineInquiryHandler handler, BaseActivity activity) {
        this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
