/*
 * Maps the index picked in the system list dialog to a screen. Index 0 opens ParameterActivity,
 * and 1 to 3 show the flow-stats, version and help dialogs for the list activity. Index 4 to 6
 * open the service, duty and trade-phone activities, and the last is brought to the front if it is
 * already running. Any other index does nothing, so the item order of the systemlist array decides
 * what each row opens.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

final class SystemListDialogListener implements
		DialogInterface.OnClickListener {
	private DetailListTopMenuListener owner;

	SystemListDialogListener(DetailListTopMenuListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			// This intent is declared once and reused by the later cases, since all cases share
			// the switch's scope.
			Intent intent = new Intent();
			intent.setClass(owner.list, ParameterActivity.class);
			owner.list.startActivity(intent);
			break;
		case 1:
			new FlowStatsDialog(owner.list).show();
			break;
		case 2:
			new VersionDialog(owner.list).show();
			break;
		case 3:
			new HelpDialog(owner.list).show();
			break;
		case 4: //service
			intent = new Intent();
			intent.setClass(owner.list, ServiceActivity.class);
			owner.list.startActivity(intent);
			break;
		case 5: //duty
			intent = new Intent();
			intent.setClass(owner.list, DutyActivity.class);
			owner.list.startActivity(intent);
			break;
		case 6: //trade tel
			intent = new Intent();
			intent.setClass(owner.list, TradeTelActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			owner.list.startActivity(intent);
			break;
		}
	}
	
}
