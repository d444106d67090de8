/*
 * Routes the system screen's bottom menu to the funds screen, a buy order, the order query or the
 * main screen. Each launch uses FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance is reused.
 * The setting and refresh items are matched but do nothing, and unknown ids are ignored.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

final class SystemBottomMenuListener implements OnMenuItemSelectedListener {

	private SystemActivity activity;
	
	SystemBottomMenuListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMenuItemSelected(int id) {
		// Ids are string resources resolved by name from the activity's resources at each
		// selection and checked in order.
		if (id == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_position", "string")) {
			// 持仓和资金
			Intent intent = new Intent();
			intent.setClass(activity, FundsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (id == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_order", "string")) {
			// 交易
			Intent intent = new Intent();
			// The order item opens the buy side only.
			intent.putExtra("type", "B");
			intent.setClass(activity, DownOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (id == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_query", "string")) {
			// 查询
			Intent intent = new Intent();
			// The query opens OrderList with no extras.
			intent.setClass(activity, OrderList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (id == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_setting", "string")) {
			// 设置
		} else if (id == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_refresh", "string")) {
			// 刷新
		} else if (id == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_back", "string")) {
			// 返回主页面
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		}

	}

}
