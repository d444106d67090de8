/*
 * Turns a selected toolbar menu item into navigation. The received text resource id is compared
 * with ids looked up by name. Home, optional and rank each set an activity class on one shared
 * intent. Trade picks the login or main class by name depending on ServerConfigHelper.stateCode.
 * These branches end in one startActivity with reorder-to-front, while system settings shows a
 * list dialog and returns early.
 */
package com.fennoto.common.common.component;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.WindowManager;

import com.fennoto.common.market.ChoiceList;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.RankList;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ToolBarMenuListener implements OnMenuItemSelectedListener {
	final ToolBar toolBar;
	
	ToolBarMenuListener(ToolBar toolBar) {
		super();
		this.toolBar = toolBar;
	}

	@Override
	public final void onMenuItemSelected(final int id) {
		final Intent intent = new Intent();
		if(ServerConfigHelper.getResourceId(toolBar.resources, "menu_home", "string") == id) {//首页
			intent.setClass(toolBar.context , MainActivity.class);
		} else if(ServerConfigHelper.getResourceId(toolBar.resources, "menu_optional", "string") == id) {//自选股
			intent.setClass(toolBar.context, ChoiceList.class);
		} else if(ServerConfigHelper.getResourceId(toolBar.resources, "menu_rank", "string") == id) {//排名
			intent.setClass(toolBar.context, RankList.class);
		} else if(ServerConfigHelper.getResourceId(toolBar.resources, "menu_systemsetting", "string") == id) {//系统设置
			// The rows of this list are handled by SystemSettingClickListener, which reaches the
			// context through toolBar.
			AlertDialog alertDialog = new AlertDialog.Builder(toolBar.context).setItems(ServerConfigHelper.getResourceId(toolBar.resources, "systemlist", "array"), new SystemSettingClickListener(this)).show();
			WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
			// Near-zero dim keeps the flag set but barely darkens the screen.
			params.dimAmount = 0.001f;
			alertDialog.getWindow().setAttributes(params);
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 指定弹出框背景不全黑
			return ;
		} else if(ServerConfigHelper.getResourceId(toolBar.resources, "menu_trade", "string") == id) {//交易
			// A nonzero stateCode selects loginClassName and zero selects mainClassName; both are
			// loaded by name with Class.forName.
			if(ServerConfigHelper.stateCode != 0) {
				try {
					intent.setClass(toolBar.context,  Class.forName(ServerConfigHelper.loginClassName));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				try {
					intent.setClass(toolBar.context,  Class.forName(ServerConfigHelper.mainClassName));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		toolBar.context.startActivity(intent);
	}
}
