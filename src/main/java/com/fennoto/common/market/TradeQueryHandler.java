package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Handles the empty message from TradeQueryTask using the shared data service model. On failure
 * (null model or status not 1) it closes the progress dialog, and once the service timer reaches
 * 30000 it also shows a network-closed alert whose OK leads to login. A status-1 SectorBoard is
 * taken, the shared model is cleared, and DetailList opens with the ids, title, reply and accuracy
 * if the dialog is still showing.
 */
final class TradeQueryHandler extends Handler {

	private final BaseActivity activity;
	private final String[] ids;
	private final int accuracy;
	/**
	 * Forwarded to LoginRedirectListener, which does not keep it.
	 */
	private final boolean loginOnError;
	private TradeQueryDialog owner;

	TradeQueryHandler(TradeQueryDialog tradeQueryDialog, BaseActivity baseactivity,
			String idsArg[], int accuracyArg, boolean flag) {
		owner = tradeQueryDialog;
		activity = baseactivity;
		ids = idsArg;
		accuracy = accuracyArg;
		loginOnError = flag;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (owner.dataService.model == null
				|| owner.dataService.model.status != 1) {
			owner.progressDialog.dismiss();
			// A timer below 30000 only closes the dialog; 30000 or more also raises the alert.
			if (owner.dataService.timer >= 30000L) {
				AlertDialog dialog = (new android.app.AlertDialog.Builder(
						activity))
						.setTitle(
								ServerConfigHelper.getResourceId(
										owner.resources, "net_close", "string"))
						.setPositiveButton(
								ServerConfigHelper.getResourceId(
										owner.resources, "dialog_ok", "string"),
								new LoginRedirectListener(this, activity,
										loginOnError)).create();
				dialog.show();
			}
			if (!ServerConfigHelper.flagT
					&& owner.dataService.model != null
					&& owner.dataService.model.status == 1)
				owner.dataService.model = null;
			return;
		}
		// flagT marks the consumption in progress and is reset on both the SectorBoard path and
		// the fall-through.
		ServerConfigHelper.flagT = true;
		if (owner.dataService.model instanceof SectorBoard) {
			owner.tradeModel = (SectorBoard) owner.dataService.model;
			// Cleared right after it is taken, so a later message sees null rather than this
			// reply.
			owner.dataService.model = null;
			ServerConfigHelper.flagT = false;
			// After a back-key dismissal the reply is discarded without opening DetailList.
			if (owner.progressDialog.isShowing()) {
				Intent intent = new Intent();
				intent.setClass(activity, DetailList.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("ids", ids);
				bundle.putString("title", owner.title);
				// putSerializable needs SectorBoard to be Serializable.
				bundle.putSerializable("trade", owner.tradeModel);
				bundle.putInt("accuracy", accuracy);
				intent.putExtras(bundle);
				intent.addFlags(0x20000);
				activity.startActivity(intent);
			}
			owner.progressDialog.dismiss();
		}
		// A status-1 model of another type stays in the shared slot.
		ServerConfigHelper.flagT = false;
	}
}
