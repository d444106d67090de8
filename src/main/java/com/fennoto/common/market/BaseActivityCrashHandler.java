/*
 * Handles an uncaught exception on a thread by printing its stack trace, finishing the given
 * activity and then killing the app's own process.
 */
package com.fennoto.common.market;

import android.os.Process;

 final class BaseActivityCrashHandler implements Thread.UncaughtExceptionHandler {
	private BaseActivity baseActivity;

	BaseActivityCrashHandler(BaseActivity baseActivity2) {
		baseActivity = baseActivity2;
	}

	@Override
	public final void uncaughtException(Thread paramThread, Throwable paramThrowable) {
		baseActivity.getClass().getSimpleName();
		paramThrowable.getLocalizedMessage();
		paramThrowable.printStackTrace();
		// The activity is finished before the process is killed, so the kill is the last step.
		baseActivity.finish();
		Process.killProcess(Process.myPid());
	}
}
