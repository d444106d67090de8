/*
 * Opens InquiryActivity from the web view when the selected menu item's id equals the id of the
 * inquiry_text string resource, so the menu item must be created with that resource id as its id
 * for the tap to do anything.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 网页界面中点击询价按钮时打开询价界面的监听事件
 *
 *
 */
final class InquiryTabListener implements OnMenuItemSelectedListener {

	private ADRWebView webView;
	InquiryTabListener(ADRWebView webView){
		 this.webView=webView;
	 }
	@Override
	public final void onMenuItemSelected(int itemId) {
		
		if (itemId == ServerConfigHelper.getResourceId(webView.resources2, "inquiry_text", "string"))
		{
			Intent intent = new Intent();
			intent.setClass(webView, InquiryActivity.class);
			// REORDER_TO_FRONT brings an already running InquiryActivity to the front of the task
			// instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			webView.startActivity(intent);
		}
		
	}

}
