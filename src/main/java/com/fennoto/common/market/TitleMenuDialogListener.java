package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 列表页面的系统菜单 (systemlist 数组的位置).
 */
final class TitleMenuDialogListener implements DialogInterface.OnClickListener {
	private MarketDataTableUITemplate template;

	TitleMenuDialogListener(MarketDataTableUITemplate template) {
		this.template = template;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		switch (which) {
			// 交易参数设置
			case 0:
				intent = new Intent();
				intent.setClass(template, ParameterActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				template.startActivity(intent);
				break;
			// 流量统计
			case 1:
				new FlowStatsDialog(template).show();
				break;
			// 版本信息
			case 2:
				new VersionDialog(template).show();
				break;
			// 帮助向导
			case 3:
				new HelpDialog(template).show();
				break;
			// 联系我们
			case 4:
				intent = new Intent();
				intent.setClass(template, ServiceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				template.startActivity(intent);
				break;
			// 服务条款
			case 5:
				intent = new Intent();
				intent.setClass(template, DutyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				template.startActivity(intent);
				break;
			// 交易电话
			case 6:
				intent = new Intent();
				intent.setClass(template, TradeTelActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				template.startActivity(intent);
				break;
		}
	}
}
