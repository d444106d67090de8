/*
 * Handles a choice in the system-settings list that ToolBarMenuListener shows; which is the row
 * position in the systemlist array. Rows 0, 4, 5 and 6 start an activity with the reorder-to-front
 * flag, which brings an existing instance forward instead of stacking a new one. Rows 1 to 3 open
 * dialogs, and any other position does nothing. Every branch uses the toolbar context reached
 * through the menu listener.
 */
package com.fennoto.common.common.component;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.DutyActivity;
import com.fennoto.common.market.FlowStatsDialog;
import com.fennoto.common.market.HelpDialog;
import com.fennoto.common.market.ParameterActivity;
import com.fennoto.common.market.ServiceActivity;
import com.fennoto.common.market.TradeTelActivity;
import com.fennoto.common.market.VersionDialog;

final class SystemSettingClickListener implements DialogInterface.OnClickListener {
	private ToolBarMenuListener menuListener;

	SystemSettingClickListener(ToolBarMenuListener menuListener) {
		super();
		this.menuListener = menuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The case order must match the item order of the systemlist array resource.
		switch(which) {
			case 0:	{//参数设置
				Intent intent = new Intent();
				intent.setClass(menuListener.toolBar.context , ParameterActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				menuListener.toolBar.context.startActivity(intent);
				break;
			}
			case 1: //流量统计
				new FlowStatsDialog(menuListener.toolBar.context).show();
				break;
			case 2://关于本机
				new VersionDialog(menuListener.toolBar.context).show();
				break;
			case 3:	//帮助
				new HelpDialog(menuListener.toolBar.context).show();
				break;
			case 4://风险提示
				// This declaration is scoped to the whole switch, so cases 5 and 6 reassign it;
				// case 0 has braces so that its own intent does not clash.
				Intent intent = new Intent();
				intent.setClass(menuListener.toolBar.context, ServiceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				menuListener.toolBar.context.startActivity(intent);
				break;
			case 5://免责声明
				intent = new Intent();
				intent.setClass(menuListener.toolBar.context, DutyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				menuListener.toolBar.context.startActivity(intent);
				break;
			case 6://交易电话
				intent = new Intent();
				intent.setClass(menuListener.toolBar.context, TradeTelActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				menuListener.toolBar.context.startActivity(intent);
				break;
			default:
				break;
    	}
	}
}
