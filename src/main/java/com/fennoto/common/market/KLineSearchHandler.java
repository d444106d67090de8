/*
 * Handles a K-line search result on the main thread. A status-1 ListResult is stored on
 * PriceDetail, and KLineActivity is opened with the codes, title, result and decimal places.
 * PriceDetail is then marked inactive. Every outcome dismisses the progress dialog and clears
 * searchHandler. If the wait reached 30000 or more, a network-closed alert is shown, and its OK
 * button opens login. ServerConfigHelper.flagT stays true while the shared model is being
 * consumed.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.ServerConfigHelper;

final class KLineSearchHandler extends Handler {
	PriceDetail priceDetail;

	KLineSearchHandler(PriceDetail priceDetail) {
		this.priceDetail = priceDetail;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A null model or any status other than 1 takes the else branch.
		if (priceDetail.dataService.model != null && priceDetail.dataService.model.status == 1) {
			ServerConfigHelper.flagT = true;
			if (priceDetail.dataService.model instanceof ListResult) {
				priceDetail.kLineRequest = (ListResult) priceDetail.dataService.model;
				// Clearing the shared model stops any later handler from reading the same result
				// again.
				priceDetail.dataService.model = null;
				ServerConfigHelper.flagT = false;
				Intent intent = new Intent();
				intent.setClass(priceDetail, KLineActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("ids", priceDetail.codes);
				bundle.putString("title", priceDetail.title);
				bundle.putSerializable("kline", priceDetail.kLineRequest);
				bundle.putInt("accuracy", priceDetail.decimalPlaces);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				priceDetail.startActivity(intent);
				// PriceDetailListener checks active, so setting it false stops that listener from
				// processing further results.
				priceDetail.active = false;
			}
			// Every status-1 result ends the wait and clears flagT, whatever its type.
			ServerConfigHelper.flagT = false;
			// PriceDetailListener runs only while searchHandler is null, so nulling it here lets
			// that listener resume.
			priceDetail.searchHandler = null;
			priceDetail.progressDialog.dismiss();
		} else {
			priceDetail.progressDialog.dismiss();
			// 请求超过30秒，提示网络断开
			if (priceDetail.dataService.timer >= 30000) {
				// The title and OK label are resolved by name through getResourceId, and OK is
				// routed to LoginPromptClickListener.
				new AlertDialog.Builder(priceDetail).setTitle(ServerConfigHelper.getResourceId(priceDetail.resources, "net_close", "string"))
						.setPositiveButton(ServerConfigHelper.getResourceId(priceDetail.resources, "dialog_ok", "string"), new LoginPromptClickListener(this)).create().show();
			}
			if (!ServerConfigHelper.flagT && priceDetail.dataService.model != null && priceDetail.dataService.model.status == 1) {
				priceDetail.dataService.model = null;
			}
			priceDetail.searchHandler = null;
		}
	}
}
