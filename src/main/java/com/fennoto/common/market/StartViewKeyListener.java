/*
 * View key listener that hides the start activity's progress bar on the back key, using visibility
 * 8, which is View.GONE. It always returns false, so the key event still propagates.
 */
package com.fennoto.common.market;

import android.view.KeyEvent;
import android.view.View;

final class StartViewKeyListener implements View.OnKeyListener {

	private StartActivity activity;

	StartViewKeyListener(StartActivity paramStartActivity) {
		this.activity = paramStartActivity;
	}

	@Override
	public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == 4) {
			this.activity.progressBar.setVisibility(8);
		}
		return false;
	}

}
