/*
 * Maps a row of the system list dialog built by MainMenuClickListener to its destination. Rows 0,
 * 4, 5 and 6 start an activity with FLAG_ACTIVITY_REORDER_TO_FRONT, and rows 1, 2 and 3 show a
 * dialog over the given activity. The click callback only forwards to the static open method,
 * which takes any Activity.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class SystemMenuClickListener2 implements
		DialogInterface.OnClickListener {
	private MainMenuClickListener owner;

	SystemMenuClickListener2(MainMenuClickListener onMenuItemSelectedListener) {
		super();
		owner = onMenuItemSelectedListener;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		// The row index comes straight from the dialog, so the order of the systemlist array must
		// match the cases below.
		open(owner.activity, which);
	}

	/** opens the screen or dialog of the system list's row which, over the given screen */
	static void open(Activity activity, int which) {
		Intent intent;
		// An index outside 0 to 6 matches no case, and nothing opens.
		switch (which) {
		case 0:
			intent = new Intent();
			intent.setClass(activity, ParameterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			break;
		// Rows 1 to 3 build a new dialog on every click rather than reusing one.
		case 1:
			FlowStatsDialog flowStatsDialog = new FlowStatsDialog(activity);
			flowStatsDialog.show();
			break;
		case 2:
			VersionDialog versionDialog = new VersionDialog(activity);
			versionDialog.show();
			break;
		case 3:
			HelpDialog helpDialog = new HelpDialog(activity);
			helpDialog.show();
			break;
		case 4:
			intent = new Intent();
			intent.setClass(activity, ServiceActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			break;
		case 5:
			intent = new Intent();
			intent.setClass(activity, DutyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			break;
		case 6:
			intent = new Intent();
			intent.setClass(activity, TradeTelActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			break;
		}
	}

}
