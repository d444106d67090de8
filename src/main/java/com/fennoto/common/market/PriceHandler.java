/*
 * Handles K-line requests made from QQPriceWebView on the main thread. On a status-1 ListResult it
 * stores the result and, only while the progress dialog is still showing, opens KLineActivity with
 * ids, title, result and klineType. On success the dialog is always dismissed and the handler
 * released through releaseHandler. On failure this happens only when this web view is the current
 * activity.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.ServerConfigHelper;

final class PriceHandler extends Handler {
	private QQPriceWebView webView;

	PriceHandler(QQPriceWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (webView.dataService.model != null && webView.dataService.model.status == 1) {
			//如果接口返回成功
			ServerConfigHelper.flagT = true;
			if (webView.dataService.model instanceof ListResult) {
				webView.kLineRequest = (ListResult) webView.dataService.model;
				webView.dataService.model = null;
				ServerConfigHelper.flagT = false;
				// A dialog that is no longer showing means the wait already ended elsewhere, so no
				// chart screen is opened.
				if (webView.progressDialog.isShowing()) {
					Intent intent = new Intent();
					intent.setClass(webView, KLineActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("ids", webView.ids);
					bundle.putString("title", webView.displayTitle);
					bundle.putSerializable("kline", webView.kLineRequest);
					// klineType is sent under the accuracy key, which KLineSearchHandler fills
					// with decimal places.
					bundle.putInt("accuracy", webView.klineType);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					webView.startActivity(intent);
				}
			}
			// Every status-1 result ends the wait and clears flagT, whatever its type.
			ServerConfigHelper.flagT = false;
			webView.progressDialog.dismiss();
			// On success the handler is released no matter which activity is in front.
			QQPriceWebView.releaseHandler(webView, null);
		} else {
			try {
				// The failure path is skipped when another activity is current; any exception is
				// printed rather than rethrown.
				if (webView == BaseActivity.getCurrentActivity()) {
					webView.progressDialog.dismiss();
					if (!ServerConfigHelper.flagT && webView.dataService.model != null && webView.dataService.model.status == 1) {
						webView.dataService.model = null;
					}
					QQPriceWebView.releaseHandler(webView, null);
				}
			} catch (Exception e) {
				System.out.println("this class detailtrend exec process() error info :" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
