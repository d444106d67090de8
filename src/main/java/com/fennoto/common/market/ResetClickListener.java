/*
 * Resets the connection statistics shown on FlowActivity. It zeroes the shared request and ping
 * times, stamps the reconnect time and active date with the current time, and writes zero values
 * into the four text views.
 */
package com.fennoto.common.market;

import android.view.View;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ResetClickListener implements android.view.View.OnClickListener {

	private FlowActivity activity;

	ResetClickListener(FlowActivity flowactivity) {
		activity = flowactivity;
	}

	@Override
	public final void onClick(View view) {
		ServerConfigHelper.lastRequestTime = 0L;
		ServerConfigHelper.lastPingTime = 0L;
		ServerConfigHelper.lastReconnectTime = System.currentTimeMillis();
		ServerConfigHelper.lastActiveDate = new Date();
		activity.sendText.setText("0B");
		activity.receiveText.setText("0B");
		// Builds "0", hour unit, "0", minute unit, "0", second unit from localised strings. For
		// example, with units h, m and s the text reads 0h0m0s.
		activity.onlineTimeText.setText((new StringBuilder()).append("0")
				.append(activity.resources.getString(ServerConfigHelper
						.getResourceId(activity.resources, "hour", "string")))
				.append("0").append(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "minute", "string"))).append("0").append(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "second", "string")))
						.toString());
		// Shows the lastActiveDate just stored, year first, with a 24-hour clock.
		activity.clearTimeText.setText((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(ServerConfigHelper.lastActiveDate));
	}
}
