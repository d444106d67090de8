/*
 * Base class for trade screens. It receives net status changes and posts each one to
 * RsaMessageHandler, and routes logout through ShutdownHandler after the trade service logs out.
 * Both handlers are created with the activity.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.rsaservice.NetStatusListener;
import com.fennoto.ffg.trade.rsaservice.StatusCallback;
import com.fennoto.trade.service.TradeService;

public  class TradeBaseActivity extends BaseActivity implements StatusCallback, NetStatusListener {
	/**
	 * Refers to this activity from the start of onCreate until onDestroy, and is null after
	 * onDestroy.
	 */
	StatusCallback listener;
	private Handler logoutHandler = new ShutdownHandler(this);
	private Handler messageHandler = new RsaMessageHandler(this);

	static {
		new Object();
	}
	
	@Override
	public final void notifyReady() {
		String tag = this.className;
		String str = "onTradeInterrupted!!!" + ServerConfigHelper.stateCode;
	}

	/**
	 * Calls logout on TradeService instance 0 first, then posts what 0 to ShutdownHandler.
	 */
	public final void logout2() {
		TradeService.getInstance(0).logout(null);
		this.logoutHandler.sendEmptyMessage(0);
	}
	
	public  void onStatusText(String message) {

	}

	public final void onNetStatusChanged(int paramInt) {
		// The status value becomes the message's what, so the handler sees the same code on its
		// own thread.
		this.messageHandler.sendEmptyMessage(paramInt);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the reference exists while the base class runs its own
		// creation.
		this.listener = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		this.listener = null;
		super.onDestroy();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public final void onConnected() {
		super.onConnected();
		
	}


	@Override
	public final void onDisconnected() {
		super.onDisconnected();
	}
}
