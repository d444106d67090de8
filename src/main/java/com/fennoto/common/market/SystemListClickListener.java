package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 系统监听动作
 */
final class SystemListClickListener implements DialogInterface.OnClickListener {
	private PriceActionMenuListener parent;

	SystemListClickListener(PriceActionMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Each case index matches the order of entries in the system menu list, so reordering that
		// list changes which screen opens.
		Intent intent;
		switch(which) {
			// 交易参数设置
			case 0:
				intent = new Intent();
				intent.setClass(parent.activity, ParameterActivity.class);
				// Brings an existing instance of the screen to the front instead of stacking a
				// duplicate.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.activity.startActivity(intent);
				break;
			// 流量统计
			case 1:
				new FlowStatsDialog(parent.activity).show();
				break;
			// 版本信息
			case 2:
				new VersionDialog(parent.activity).show();
				break;
			// 帮助向导
			case 3:
				new HelpDialog(parent.activity).show();
				break;
			//联系我们
			case 4:
				intent = new Intent();
				intent.setClass(parent.activity, ServiceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.activity.startActivity(intent);
				break;
			//服务条款
			case 5:
				intent = new Intent();
				intent.setClass(parent.activity, DutyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.activity.startActivity(intent);
				break;
			//交易电话
			case 6:
				intent = new Intent();
				intent.setClass(parent.activity, TradeTelActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				parent.activity.startActivity(intent);
				break;
		}
	}
}
