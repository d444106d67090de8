package com.fennoto.ffg.trade;

import android.view.View;

/**
 * Click handler for the trade screen; it always passes false to goBack.
 */
final class TradeClickListener implements View.OnClickListener {
	private TradeActivity activity;
	
	TradeClickListener(TradeActivity orderActivity) {
		this.activity = orderActivity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(false);
	}
}
