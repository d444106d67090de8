/*
 * Main-thread handler for LoginActivity's broker-list loading. Message 0 shows a non-cancelable
 * progress view with the loading text. Messages 1 and 2 both dismiss it and click brokerGallery
 * programmatically, and other codes do nothing.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.market.service.ServerConfigHelper;

final class LoginHandler extends Handler {

	private LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0 : {
				// The progress view is created once and reused by later messages.
				if (activity.progressView == null) {
					activity.progressView = new ProgressHelper(activity);
				}
				String loading = activity.resources
						.getString(ServerConfigHelper.getResourceId(
								activity.resources,
								"market_tsci_loading_brokerlist", "string"));
				// Because it is not cancelable, the progress view stays up until message 1 or 2
				// arrives.
				activity.progressView.setCancelable(false);
				activity.progressView.setMessage(loading);
				activity.progressView.show();
				break;
			}
			case 1 : {
				if (activity.progressView != null) {
					activity.progressView.dismiss();
				}
				// performClick runs the gallery's click listener as if it had been tapped.
				activity.brokerGallery.performClick();
				break;
			}
			case 2 : {
				if (activity.progressView != null) {
					activity.progressView.dismiss();
				}
				activity.brokerGallery.performClick();
				break;
			}
		}
	}
}
