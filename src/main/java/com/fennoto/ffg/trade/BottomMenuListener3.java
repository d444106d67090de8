/*
 * Routes bottom-menu taps on a data table screen by comparing the item id against string resource
 * ids resolved by name on each tap: it opens the funds, order, settings or main screens, or
 * reloads the table.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

final class BottomMenuListener3 implements OnMenuItemSelectedListener {
	private DataTableTemplateActivity activity;
	
	BottomMenuListener3(DataTableTemplateActivity dataTableTemplateActivity) {
		this.activity = dataTableTemplateActivity;
	}

	@Override
	public void onMenuItemSelected(int itemId) {
		// An id matching no branch is ignored.
		if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_menu_position", "string")) { //持仓
			Intent intent = new Intent();
			intent.setClass(activity, FundsActivity.class);
			// Reorder-to-front brings an existing FundsActivity forward instead of stacking
			// another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_menu_order", "string")) { //交易
			Intent intent = new Intent();
			intent.putExtra("type", "B"); //买入
			intent.setClass(activity, DownOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_menu_query", "string")) { //查询
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_menu_setting", "string")) { //设置
			Intent intent = new Intent();
			// Unlike the other screens, this one is started without the reorder flag.
			intent.setClass(activity, SystemActivity.class);
			activity.startActivity(intent);
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_menu_refresh", "string")) { //刷新
			// Refresh stays on this screen and hands the work to the activity's reload.
			activity.reload();
		} else if (itemId == ServerConfigHelper.getResourceId(activity.resources, "bottom_menu_back", "string")) { //返回
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
		}
	}
}
