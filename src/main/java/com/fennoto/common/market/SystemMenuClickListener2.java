package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Maps row positions of the systemlist array to screens, so the two orders must match.
 */
final class SystemMenuClickListener2 implements
		DialogInterface.OnClickListener {
	private MainMenuClickListener owner;

	SystemMenuClickListener2(MainMenuClickListener onMenuItemSelectedListener) {
		super();
		owner = onMenuItemSelectedListener;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		Intent intent;
		switch (which) {
		case 0:
			intent = new Intent();
			intent.setClass(owner.activity, ParameterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			owner.activity.startActivity(intent);
			break;
		// Rows 1 to 3 open dialogs in place, not activities.
		case 1:
			FlowStatsDialog flowStatsDialog = new FlowStatsDialog(owner.activity);
			flowStatsDialog.show();
			break;
		case 2:
			VersionDialog versionDialog = new VersionDialog(owner.activity);
			versionDialog.show();
			break;
		case 3:
			HelpDialog helpDialog = new HelpDialog(owner.activity);
			helpDialog.show();
			break;
		case 4:
			intent = new Intent();
			intent.setClass(owner.activity, ServiceActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			owner.activity.startActivity(intent);
			break;
		case 5:
			intent = new Intent();
			intent.setClass(owner.activity, DutyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			owner.activity.startActivity(intent);
			break;
		case 6:
			intent = new Intent();
			intent.setClass(owner.activity, TradeTelActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			owner.activity.startActivity(intent);
			break;
		}
	}

}
