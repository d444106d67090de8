/*
 * Layout that BrokerView.onDraw uses: normal two-column flow, wrapped codes only, or a fixed 20/20
 * split.
 */
package com.fennoto.common.common.component;

public enum DisplayStyle {
	DISPLAY_NORMAL, DISPLAY_CODE_ONLY, DISPLAY_ALL_DATA
}
