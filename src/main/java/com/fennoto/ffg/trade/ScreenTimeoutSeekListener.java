/*
 * Drives the screen lock timeout seek bar: dragging only updates the label, while releasing stores
 * the value in ServerConfigHelper.lockTimeoutMinutes and writes it to the initInfo row for
 * screenouttime.
 */
package com.fennoto.ffg.trade;

import android.widget.SeekBar;

import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ScreenTimeoutSeekListener implements SeekBar.OnSeekBarChangeListener {
	private SystemActivity activity;
	
	ScreenTimeoutSeekListener(SystemActivity systemActivity) {
		this.activity = systemActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// 设为不锁屏
		if (progress == 0) {
			activity.lockTimeText.setText(ServerConfigHelper.getResourceId(activity.resources, "trade_lockscreen_setting_off", "string"));
		} else {
			// Any non-zero value is shown as the bare number, e.g. 5 shows "5".
			activity.lockTimeText.setText(progress+"");
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The value persists only on release, e.g. releasing at 5 stores 5 in memory and in
		// startcount.
		int value = seekBar.getProgress();
		ServerConfigHelper.lockTimeoutMinutes = value;
		String sql = "update initInfo set startcount='"+value+"' where classname='screenouttime'";
		DbManager.execute(sql);
	}
}
