/*
 * Grid click listener for the home screen that maps icon positions to target activities and starts
 * the target with REORDER_TO_FRONT. Position 4 depends on ServerConfigHelper flags and resolves
 * its class by name. Positions 8 and above show the exit dialog instead of starting anything.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Home grid: opens the screen of the tapped icon, in the order MainActivity lays them out;
 * the last icon asks to exit.
 */
final class MainMenuItemListener implements AdapterView.OnItemClickListener {

	private MainActivity activity;

	MainMenuItemListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Positions must match the order in which MainActivity fills the grid; reordering there
		// needs the same change here.
		switch (position) {
		case 0:
			intent.setClass(activity, ChoiceList.class);
			break;
		case 1:
			intent.setClass(activity, IndexList.class);
			break;
		case 2:
			intent.setClass(activity, InquiryActivity.class);
			break;
		case 3:
			intent.setClass(activity, RankList.class);
			break;
		case 4:
			// trade (login first unless logged in) when lockEnabled, help otherwise
			if (!ServerConfigHelper.lockEnabled) {
				intent.setClass(activity, HelpActivity.class);
			} else {
				try {
					// A nonzero stateCode picks loginClassName, and zero picks mainClassName; both
					// are class names from config.
					intent.setClass(activity, Class.forName(ServerConfigHelper.stateCode != 0
							? ServerConfigHelper.loginClassName : ServerConfigHelper.mainClassName));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					// An unknown class name only prints the trace and returns, so no screen opens.
					return;
				}
			}
			break;
		case 5:
			intent.setClass(activity, HistoryList.class);
			break;
		case 6:
			intent.setClass(activity, NewsCategoryActivity.class);
			break;
		case 7:
			intent.setClass(activity, SystemActivity.class);
			break;
		default:
			// Returning here skips the shared flag and startActivity below.
			activity.showExitDialog();
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
