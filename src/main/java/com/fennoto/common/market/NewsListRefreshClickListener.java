/*
 * Hides the refresh button (visibility 8, GONE), shows the progress dialog and schedules a load of
 * more news.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.Button;

 final class NewsListRefreshClickListener implements View.OnClickListener {
	 NewsListActivity activity;
	private final Button refreshButton;

	NewsListRefreshClickListener(NewsListActivity link, Button paramButton) {
		activity = link;
		refreshButton = paramButton;
	}

	@Override
	public final void onClick(View paramView) {
		refreshButton.setVisibility(8);
		activity.progressDialog.show();
		// The 2000 ms delay is posted on the activity's handler. The runnable reads the activity
		// through this listener's package-private field.
		activity.handler.postDelayed(new NewsListRefreshDelayRunnable(this, refreshButton), 2000L);
	}
}
