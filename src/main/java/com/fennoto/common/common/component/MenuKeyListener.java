/*
 * Closes the toolbar menu dialog when the menu key is pressed while it is open; returning false
 * leaves the key to default handling.
 */
package com.fennoto.common.common.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**监听菜单键再次关闭菜单*/
final class MenuKeyListener implements DialogInterface.OnKeyListener {
	MenuKeyListener(ToolBarMenu toolBarMenu) {
		super();
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			dialog.dismiss();
		}
		return false;
	}

}
