/*
 * Handles the empty message from KLineQueryTask and decides the outcome from the shared data
 * service model. A null model or a status other than 1 means failure: the progress dialog closes,
 * and a network-closed alert that leads to login appears once the service timer reaches 30000. A
 * status-1 ListResult is taken, the shared model is cleared, and KLineActivity opens if the
 * progress dialog is still showing.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.ServerConfigHelper;

final class KLineQueryHandler extends Handler {
	
	private final BaseActivity baseActivity;
	private final int accuracy;
	private final boolean checkNetwork;
	private KLineQueryDialog owner;
	
	KLineQueryHandler(KLineQueryDialog queryDialog, BaseActivity activity, int i, boolean flag) {
		owner = queryDialog;
		baseActivity = activity;
		accuracy = i;
		checkNetwork = flag;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (owner.dataService.model == null
				|| owner.dataService.model.status != 1) {
			owner.progressDialog.dismiss();
			// For example, a timer of 29999 only closes the dialog, while 30000 or more also shows
			// the alert.
			if (owner.dataService.timer >= 30000L) {
				AlertDialog alertdialog = (new android.app.AlertDialog.Builder(
						baseActivity))
						.setTitle(
								ServerConfigHelper.getResourceId(
										baseActivity.getResources(), "net_close", "string"))
						.setPositiveButton(
								ServerConfigHelper.getResourceId(
										baseActivity.getResources(),
										"dialog_ok", "string"),
								new KLineLoginListener(this, baseActivity,
										checkNetwork)).create();
				alertdialog.show();
			}
			if (!ServerConfigHelper.flagT
					&& owner.dataService.model != null
					&& owner.dataService.model.status == 1)
				owner.dataService.model = null;
			return;
		}
		// flagT stays true only while the model is being taken. The ListResult path and the
		// fall-through both set it back to false.
		ServerConfigHelper.flagT = true;
		if (owner.dataService.model instanceof ListResult) {
			owner.klineModel = (ListResult) owner.dataService.model;
			// Cleared at once so that a later handler message finds null instead of this reply.
			owner.dataService.model = null;
			ServerConfigHelper.flagT = false;
			// If back already dismissed the dialog, the reply is still consumed but no chart is
			// opened.
			if (owner.progressDialog.isShowing()) {
				Intent intent = new Intent();
				intent.setClass(baseActivity, KLineActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", owner.title);
				// putSerializable requires ListResult to be Serializable for it to travel in the
				// extras.
				bundle.putSerializable("kline", owner.klineModel);
				bundle.putInt("accuracy", accuracy);
				intent.putExtras(bundle);
				intent.addFlags(0x20000);
				baseActivity.startActivity(intent);
			}
			owner.progressDialog.dismiss();
		}
		// A status-1 model of another type is left in the shared slot.
		ServerConfigHelper.flagT = false;
	}
}
