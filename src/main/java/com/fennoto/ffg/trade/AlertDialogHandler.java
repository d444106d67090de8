/*
 * Shows an info alert for each message posted to one shared Handler, with the message's obj text
 * as the body and an OK button wired to AlertOkListener; getInstance keeps a single instance
 * pointed at the newest non-null activity.
 */
package com.fennoto.ffg.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.service.ServerConfigHelper;

public final class AlertDialogHandler extends Handler {
	private static AlertDialogHandler instance = null;
	Activity activity = null;

	private AlertDialogHandler(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The first call binds the Handler to the calling thread's looper; a null activity on that
	 * call leaves messages ignored until a later call supplies one.
	 */
	public static AlertDialogHandler getInstance(Activity activity) {
		if (instance == null) {
			instance = new AlertDialogHandler(activity);
		} else {
			if (activity != null) instance.activity = activity;
		}
		return instance;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity == null) return;
		AlertDialog alertDialog = new AlertDialog.Builder(activity)
        .setTitle(ServerConfigHelper.getResourceId(activity.getResources(), "alert_info", "string"))
        .setMessage(msg.obj == null ? null : msg.obj.toString())
        .setPositiveButton(ServerConfigHelper.getResourceId(activity.getResources(), "dialog_ok", "string"), new AlertOkListener(this))
        .create();
		alertDialog.show();
	}
}
