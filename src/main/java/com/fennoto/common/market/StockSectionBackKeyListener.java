/*
 * View key listener that lets the back key step back through the section web view's history. It
 * consumes the key only on key-down (action 0) when there is a page to return to; otherwise the
 * key goes on.
 */
package com.fennoto.common.market;

import android.view.KeyEvent;
import android.view.View;

final class StockSectionBackKeyListener implements View.OnKeyListener {

	private StockSectionActivity activity;

	StockSectionBackKeyListener(StockSectionActivity paramMarketStockSectionActivity) {
		this.activity = paramMarketStockSectionActivity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((event.getAction() == 0)
				&& (keyCode == 4)
				&& (this.activity.webView
						.canGoBack())) {
			this.activity.webView.goBack();
			flag = true;
		}
		return flag;
	}

}
