/*
 * Finishes a K-line load for DetailList on the handler's thread. A missing model, or a status
 * other than 1, shows a centred busy toast. A successful ListResult is kept in list.klineRequest
 * and sent with the ids, title and accuracy to KLineActivity, and the list is then marked
 * inactive. Every path clears list.loadHandler and dismisses the progress dialog, which lets a new
 * request start.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DetailListHandler extends Handler {
	private DetailList list;
	
	DetailListHandler(DetailList list) {
		this.list = list;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(list.dataService.model == null || list.dataService.model.status != 1) {
			Toast toast = Toast.makeText(list, ServerConfigHelper.getResourceId(list.res, "net_busy", "string"), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if(!ServerConfigHelper.flagT) {
				if(list.dataService.model != null && list.dataService.model.status == 1) {
					list.dataService.model = null;
				}
			}
		} else {
			// flagT is set while the result is handled and cleared again on both success paths.
			ServerConfigHelper.flagT = true;
			// A successful result of another type only resets the state.
			if(!(list.dataService.model instanceof ListResult)) {
				ServerConfigHelper.flagT = false;
				list.loadHandler = null;
				list.progressDialog.dismiss();
				return;
			}
			//K线
			list.klineRequest = (ListResult)list.dataService.model;
			// The model is cleared before the activity starts, so a later refresh finds no pending
			// result.
			list.dataService.model = null;
			ServerConfigHelper.flagT = false;
			Intent intent = new Intent();
			intent.setClass(list, KLineActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("ids", list.stockIds);
			bundle.putString("title", list.title);
			bundle.putSerializable("kline", list.klineRequest);
			bundle.putInt("accuracy", list.accuracy);
			intent.putExtras(bundle);
			list.startActivity(intent);
			list.isActive = false;
		}
		list.loadHandler = null;
		list.progressDialog.dismiss();
	}
}
