/*
 * Callback that ClickSpinner fires on a tap; it runs on a separate thread.
 */
package com.fennoto.common.common.component;

/**用于代替spinner的点击事件*/
public interface OnClickMyListener {
	void onClick();
}
