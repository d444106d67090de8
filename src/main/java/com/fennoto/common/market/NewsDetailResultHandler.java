/*
 * Consumes the result of a news detail request on the handler's thread. A successful Notice
 * replaces newsDetail and clears the shared model. If the progress dialog is still showing, it
 * opens a fresh NewsDetailActivity for that item. On failure it closes the dialog and asks the
 * user either to log in or to retry or cancel. The two choice dialogs use
 * NewsDetailLoginClickListener, NewsDetailRetryClickListener and NewsDetailCancelClickListener,
 * which reach back through the activity field.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsDetailResultHandler extends Handler {
    NewsDetailActivity activity;

    NewsDetailResultHandler(NewsDetailActivity newsdetailactivity) {
		activity = newsdetailactivity;
	}
    
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (activity.dataService.model != null && activity.dataService.model.status == 1) {
			// flagT is set before the type check and reset again after the block. A successful
			// model that is not a Notice therefore leaves flagT false, stays in the slot and keeps
			// the dialog open.
			ServerConfigHelper.flagT = true;
			if (activity.dataService.model instanceof Notice) {
				activity.newsDetail = ((Notice) activity.dataService.model);
				activity.dataService.model = null;
				ServerConfigHelper.flagT = false;
				// The dialog is still showing only if the user has not dismissed it, for example
				// with the back key. A dismissed dialog cancels the navigation.
				if (activity.progressDialog.isShowing()) {
					Intent localIntent = new Intent();
					localIntent.setClass(activity, NewsDetailActivity.class);
					Bundle localBundle = new Bundle();
					// Bundle keys "selectedindex", "newslist" and "newsdetail" carry the new
					// position, the list and the loaded item to the next screen.
					localBundle.putInt("selectedindex", activity.position);
					localBundle.putSerializable("newslist", activity.newsList);
					localBundle.putSerializable("newsdetail", activity.newsDetail);
					localIntent.putExtras(localBundle);
					localIntent.addFlags(131072);
					activity.startActivity(localIntent);
				}
				activity.progressDialog.dismiss();
			}
			// Makes sure flagT is false even when the model was not a Notice.
			ServerConfigHelper.flagT = false;
		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				// A timer of 30000 or more gives the network-closed dialog, whose OK goes to
				// login. For example, 29999 gives the busy dialog, where OK retries and cancel
				// goes back.
				if (activity.dataService.timer >= 30000) {
					new AlertDialog.Builder(activity)
							.setTitle(ServerConfigHelper.getResourceId(activity.resources, "net_close", "string"))
							.setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"),new NewsDetailLoginClickListener(this)).create().show();
				} else {
					new AlertDialog.Builder(activity)
							.setTitle(ServerConfigHelper.getResourceId(activity.resources, "net_busy_refresh", "string"))
							.setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"),new NewsDetailRetryClickListener(this))
							.setNegativeButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_cancel", "string"),new NewsDetailCancelClickListener(this)).create().show();
				}
			}
			// This re-reads the shared model, which another thread may have set since the first
			// check. It is cleared only when successful and flagT shows no transfer in progress.
			if ((!ServerConfigHelper.flagT) && (activity.dataService.model != null) && (activity.dataService.model.status == 1)) {
				activity.dataService.model = null;
			}
		}
	}
}
