/*
 * When the selected menu item's id matches the prev_back string resource, starts the market
 * MainActivity; any other id is ignored.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Performs navigation for back button.
 */
final class BackNavigationListener implements OnMenuItemSelectedListener {
	
	private LoginActivity activity;

	BackNavigationListener(LoginActivity a) {
		this.activity = a;
	}

    @Override
    public final void onMenuItemSelected(int featureId) {
        if (featureId == ServerConfigHelper.getResourceId(activity.resources, 
        		"prev_back", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			// With REORDER_TO_FRONT, an existing MainActivity in the task is moved to the front
			// instead of a new one being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
        }
    }
}
