/*
 * Top-bar menu callback for QQPriceWebView. When the selected id equals the string resource looked
 * up by the name inquiry_text, it starts InquiryActivity, bringing an existing one to the front.
 * Any other id does nothing.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class TopBarClickListener implements OnMenuItemSelectedListener {
	private QQPriceWebView webView;

	TopBarClickListener(QQPriceWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onMenuItemSelected(int resourceId) {
		// 询价按钮被点击
		if (resourceId == ServerConfigHelper.getResourceId(webView.resources, "inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(webView, InquiryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			webView.startActivity(intent);
		}
	}
}
