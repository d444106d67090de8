/*
 * Receives the text resource id of the tapped ToolBarMenu item; the cancel entry never reaches it.
 */
package com.fennoto.common.common.component;

public interface OnMenuItemSelectedListener {
	void onMenuItemSelected(int itemId);
}
