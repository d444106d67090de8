/*
 * Handles the K-line screen's secondary menu. One item opens InquiryActivity with the current
 * period and "KLine" as the next activity. Two others step to the previous or next stock through
 * KLineActivity's static helpers, and ids that match none of these are ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class MenuItemClickListener implements
		OnMenuItemSelectedListener {
	private KLineActivity activity;

	MenuItemClickListener(KLineActivity kLineActivity) {
		activity = kLineActivity;
	}

	public final void onMenuItemSelected(int item) {
		if (item == ServerConfigHelper.getResourceId(activity.resources,
				"inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(activity, InquiryActivity.class);
			Bundle bundle = new Bundle();
			// periodtype carries klinePeriod, which is 4 after the bottom_week tab and 3 after
			// bottom_day.
			bundle.putInt("periodtype", activity.klinePeriod);
			bundle.putString("nextactivity", "KLine");
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (item == ServerConfigHelper.getResourceId(
				activity.resources, "menu_prev", "string")) {
			KLineActivity.showPreviousStock(activity);
		} else if (item == ServerConfigHelper.getResourceId(
				activity.resources, "menu_next", "string")) {
			KLineActivity.showNextStock(activity);
		}
	}
}
