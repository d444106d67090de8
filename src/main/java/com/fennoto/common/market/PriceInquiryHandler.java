/*
 * Shows a centered short "inquiry_empty" toast for any message. PriceInquiryThread posts to it
 * when the code search returns no stocks, so the toast is shown on the handler's looper thread
 * rather than on the worker.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 查询结果为空时的提示处理
 */
final class PriceInquiryHandler extends Handler {
	private final Activity activity;
	private PriceInquiry priceInquiry;

	PriceInquiryHandler(PriceInquiry priceInquiry, Activity activity) {
		super();
		this.priceInquiry = priceInquiry;
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast toast = Toast.makeText(activity, ServerConfigHelper.getResourceId(priceInquiry.resources, "inquiry_empty", "string"), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
