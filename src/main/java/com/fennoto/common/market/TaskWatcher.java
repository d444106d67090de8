/*
 * Polls every half second for the package that owns the top task and compares it with the
 * activity's package name. When the app leaves the front, it requests index channels with 0 and
 * clears refreshEnabled. When the app returns, it requests with 1 and sets refreshEnabled, so each
 * switch sends one request. While away it sets flagAn, and every pass runs the screen timeout
 * check.
 */
package com.fennoto.common.market;

import android.app.ActivityManager;
import android.content.Context;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 检测当前任务栈顶应用的进程名称的线程
 * 
 */
final class TaskWatcher implements Runnable {
	private BaseActivity activity;

	TaskWatcher(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 检测是否屏幕离开
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The outer loop restarts polling after any other exception, so the watcher runs until
		// its thread is interrupted.
		while (true) {
			try {
				while (true) {
					// 当前应用
					String currentPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();

					// Example: app in front with refreshEnabled true matches neither branch;
					// another package on top requests 0 and sets false; later polls while away
					// match neither branch again.
					if (!((BaseActivity) activity).packageName.equals(currentPackage) && ((BaseActivity) activity).refreshEnabled) { // 切到后台
						BaseActivity.requestIndexChannels(activity, 0);
						((BaseActivity) activity).refreshEnabled = false;
					} else if (((BaseActivity) activity).packageName.equals(currentPackage) && !((BaseActivity) activity).refreshEnabled) { // 返回前台
						BaseActivity.requestIndexChannels(activity, 1);
						((BaseActivity) activity).refreshEnabled = true;
					}

					if (!((BaseActivity) activity).packageName.equals(currentPackage)) {
						// This loop only sets flagAn; nothing here clears it.
						ServerConfigHelper.flagAn = true;
					}

					ServerConfigHelper.checkScreenTimeout();

					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				// Restores the interrupt status and ends the thread; an interrupt is the only way
				// out.
				Thread.currentThread().interrupt();
				return;
			} catch (Exception e) {
				// Other errors, such as an empty task list, are printed, and polling resumes after
				// a half-second pause.
				e.printStackTrace();
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
