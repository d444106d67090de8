package com.fennoto.common.common.component;

import android.view.View;
import android.widget.AdapterView;

/**
 * The menu closes on every tap. Position textIds.length is the appended cancel entry, and it only
 * closes the menu.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private ToolBarMenu menu;

	MenuItemClickListener(ToolBarMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
		menu.dialog.cancel();
		//最后一个（取消）按钮只关闭菜单
		if (menu.textIds.length != i) {
			if (menu.listener != null) {
				//调用监听器的onMenuItemSelected方法
				menu.listener.onMenuItemSelected(menu.textIds[i]);
			}
		}
	}
}
