/*
 * Runs on the thread whose looper created it and turns codes sent from other threads into dialogs
 * over the stored activity: 1 opens network settings, 2 an update prompt, 3 a network error; other
 * codes do nothing.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

import com.fennoto.common.common.util.MarketUtils;

/**
 * 
 * 处理来自各个线程的界面更新要求
 * 
 */
final class ActivityHandler extends Handler {
	private BaseActivity activity;

	ActivityHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 1: // 网络设置
				MarketUtils.showNetSettingDialog2(activity);
				break;
			case 2: // 需要更新Market软件
				// Code 2 requires msg.obj to be a Boolean; any other type throws inside the try,
				// and the catch prints the stack trace and shows nothing.
				boolean isForce = (Boolean) msg.obj;
				BaseActivity.showNetBusyDialog(activity, activity, isForce);
				break;
			case 3: // 显示网络错误信息
				MarketUtils.showNetErrorDialog2(activity);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			String className = activity.className;
			String logMessage = "Handler.handleMessage(Message): what=" + msg.what + "->" + e;
			e.printStackTrace();
		}
	}
}
