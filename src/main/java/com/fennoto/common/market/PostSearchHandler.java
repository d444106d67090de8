/*
 * Main-thread handler for KLineView that runs after a search. It updates the bottom tips, clears
 * the shared model, reloads indicators while the activity is marked paused, redraws the view and
 * closes the loading dialog.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.service.ServerConfigHelper;

final class PostSearchHandler extends Handler {
	private KLineView owner;

	PostSearchHandler(KLineView kLineView) {
		super();
		owner = kLineView;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		owner.activity.updateBottomTips();
		// flagT brackets the clearing of the model, and isPaused brackets the indicator reload,
		// returning to false only after loadIndicators returns.
		ServerConfigHelper.flagT = true;
		owner.activity.isPaused = true;
		owner.activity.dataService.model = null;
		ServerConfigHelper.flagT = false;
		owner.activity.loadIndicators();
		owner.activity.isPaused = false;
		owner.postInvalidate();
		owner.activity.loadingDialog.dismiss();
	}
}
