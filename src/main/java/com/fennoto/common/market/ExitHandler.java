/*
 * Process-wide Handler that reacts to any message by showing an auto-exit alert over the activity
 * it tracks. The alert text is chosen by index from the shutdown_msg array, and ExitKeyListener
 * stops the back key from dismissing it. If no activity is tracked, the message ends the process
 * instead. setIndex must be called before the message arrives so the right text is shown.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.service.ServerConfigHelper;

public final class ExitHandler extends Handler {

	/**
	 * Created once, with the first caller's activity. Later calls only retarget it, and a null
	 * activity on a later call keeps the previous one.
	 */
	public static ExitHandler getInstance(Activity activity) {
		if (instance == null)
			instance = new ExitHandler(activity);
		else if (activity != null)
			instance.setActivity(activity);
		return instance;
	}
	
	public final Activity getActivity() {
		return activity;
	}
	
	public final void setIndex(int i) {
		index = i;
	}
	
	public final void setActivity(Activity activity1) {
		activity = activity1;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (activity != null) {
			Resources resources = activity.getResources();
			// The alert is shown only while the tracked activity is the current one. Otherwise the
			// message is dropped without effect.
			if (BaseActivity.getCurrentActivity() == activity) {
				ServerConfigHelper.exitAlertShown = true;
				CharSequence charsequence = activity.getResources().getTextArray(
						ServerConfigHelper.getResourceId(
								resources, "shutdown_msg", "array"))[index];
				AlertDialog alertdialog = (new android.app.AlertDialog.Builder(
						activity))
						.setTitle(
								ServerConfigHelper.getResourceId(
										resources, "auto_exit_alert", "string"))
						.setMessage(charsequence)
						.setPositiveButton(
								ServerConfigHelper.getResourceId(
										resources, "dialog_ok", "string"),
								new ExitConfirmListener(this)).create();
				alertdialog.setOnKeyListener(new ExitKeyListener(this));
				alertdialog.show();
			}
		} else {
			// Reached only when the activity is null, for example after a first getInstance(null).
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	private int index;
	Activity activity;
	private static ExitHandler instance;

	private ExitHandler(Activity activity) {
		this.activity = activity;
	}
}
