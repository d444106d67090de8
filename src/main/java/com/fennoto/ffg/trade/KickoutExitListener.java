/*
 * Exit button of the kick-out dialog built by TradeMessages. It clears the login state code, logs
 * out on a background thread, drops the cached TradeState.userInfo and returns to MainActivity.
 */
package com.fennoto.ffg.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.trade.service.TradeState;

/**
 * 
 * 被踢下线时退出按钮事件.
 *
 */
final class KickoutExitListener implements DialogInterface.OnClickListener {
	/**
	 * Any Activity is accepted, since TradeMessages raises the dialog from whichever activity it
	 * is given.
	 */
	private final Activity activity;

	/**
	 * 
	 * 构造.
	 * @param activity
     *            被踢下线的界面
	 */
	KickoutExitListener(Activity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 取消登录状态码
		ServerConfigHelper.stateCode = -1;
        // 退出登录
        Thread thread = new Thread(new KickoutLogoutTask(this));
        thread.start();
		// 取消登录状态码
		ServerConfigHelper.stateCode = -1;
		// 清空缓存
		TradeState.userInfo = null;
		// This navigation does not wait for the logout thread.
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
