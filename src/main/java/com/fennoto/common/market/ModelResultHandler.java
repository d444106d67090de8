/*
 * Applies, on the Looper of the thread that built it, the result a fetch task left in
 * activity.dataService.model. A model with status 1 is consumed: with selectedNewsId at or above 0
 * a Notice becomes newsDetail, otherwise an IndexSummary becomes stockNewsResult and the list is
 * redrawn. Any other outcome closes the progress dialog and offers a retry or a return to login.
 * ServerConfigHelper.flagT is raised while the model is taken, and the model is nulled after use
 * so the next request starts from an empty slot.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.model.IndexSummary;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ModelResultHandler extends Handler {
	NewsMinesActivity activity;
	
	ModelResultHandler(NewsMinesActivity activity){
		super();
		this.activity=activity;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(activity.dataService.model!=null&&activity.dataService.model.status==1){
			if(activity.selectedNewsId>=0){
				ServerConfigHelper.flagT=true;
				if(activity.dataService.model instanceof Notice){
					activity.newsDetail=(Notice) activity.dataService.model;
					activity.dataService.model = null;
					ServerConfigHelper.flagT=false;
					// NewsDetailActivity opens only while the progress dialog is still up. If the
					// user dismissed the dialog first, the detail is stored but no screen opens.
					if (activity.progressDialog.isShowing()) {
						Intent intent=new Intent();
						intent.setClass(activity, NewsDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putInt("selectedindex", activity.selectedIndex);
						bundle.putSerializable("newslist", activity.stockNewsResult);
						bundle.putSerializable("newsdetail", activity.newsDetail);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(intent);
					}
					activity.progressDialog.dismiss();
				}
				ServerConfigHelper.flagT=false;
			}else{
				if(activity.dataService.model instanceof IndexSummary){
					ServerConfigHelper.flagT=true;
					activity.stockNewsResult=(IndexSummary) activity.dataService.model;
					activity.dataService.model = null;
					ServerConfigHelper.flagT=false;
					activity.renderList();
					activity.progressDialog.dismiss();
				}
			}
		} else {
			// This branch runs when the model is null or its status is not 1. The dialogs are
			// shown only if the progress dialog was still visible.
			if(activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
				// The timer decides which dialog appears. At 29999 the user gets the busy dialog
				// with retry and cancel; at 30000 or more the connection-closed dialog leads to
				// login.
				if (activity.dataService.timer < 30000) {
					new AlertDialog.Builder(activity).setTitle(ServerConfigHelper.getResourceId(activity.resources,
							"net_busy_refresh", "string")).setPositiveButton(
							ServerConfigHelper.getResourceId(activity.resources, "dialog_ok",
									"string"), new RetryClickListener2(this)).setNegativeButton(
							ServerConfigHelper.getResourceId(activity.resources, "dialog_cancel",
									"string"), new CancelClickListener2(this)).create()
							.show();
				} else {
					new AlertDialog.Builder(activity).setTitle(
							ServerConfigHelper.getResourceId(activity.resources, "net_close",
									"string")).setPositiveButton(ServerConfigHelper
							.getResourceId(activity.resources, "dialog_ok", "string"),
							new LoginClickListener(this)).create().show();
				}
			}
			if (!ServerConfigHelper.flagT &&activity.dataService.model!=null&& activity.dataService.model.status==1) {
				activity.dataService.model = null;
			}
		}
	}
}
