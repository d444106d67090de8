/*
 * Maps the item chosen in a system menu dialog to a screen. Positions 0, 4, 5 and 6 start
 * ParameterActivity, ServiceActivity, DutyActivity and TradeTelActivity with REORDER_TO_FRONT.
 * Positions 1, 2 and 3 show FlowStatsDialog, VersionDialog and HelpDialog over the web view. Any
 * other position does nothing.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

final class WebSystemMenuClickListener implements DialogInterface.OnClickListener {
	private WebMenuItemClickListener parent;

	WebSystemMenuClickListener(WebMenuItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		// which is the index of the tapped item, so these cases depend on the order in which the
		// dialog's items were supplied.
		switch(which) {
			case 0:
				intent = new Intent();
				intent.setClass(parent.webView, ParameterActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.webView.startActivity(intent);
				break;
			case 1:
				new FlowStatsDialog(parent.webView).show();
				break;
			case 2:
				new VersionDialog(parent.webView).show();
				break;
			case 3:
				new HelpDialog(parent.webView).show();
				break;
			case 4:
				intent = new Intent();
				intent.setClass(parent.webView, ServiceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.webView.startActivity(intent);
				break;
			case 5:
				intent = new Intent();
				intent.setClass(parent.webView, DutyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.webView.startActivity(intent);
				break;
			case 6:
				intent = new Intent();
				intent.setClass(parent.webView, TradeTelActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.webView.startActivity(intent);
				break;
		}
	}
}
