/*
 * Immutable holder of a cell's background resources and text colours, read through final getters.
 */
package com.fennoto.common.common.component;

/**
 * 单元格样式: 背景资源与文字颜色 (普通/选中), -1 表示不设置.
 */
public final class CellStyle {
	private int bgResId;
	private int selectedBgResId;
	private int textColor;
	private int selectedTextColor;

	public CellStyle(int bgResId, int selectedBgResId, int textColor, int selectedTextColor) {
		this.bgResId = bgResId;
		this.selectedBgResId = selectedBgResId;
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
	}

	public final int bgResId() {
		return bgResId;
	}

	public final int selectedBgResId() {
		return selectedBgResId;
	}

	public final int textColor() {
		return textColor;
	}

	public final int selectedTextColor() {
		return selectedTextColor;
	}

	/**
	 * Only the normal colour is checked, so a style with textColor -1 reports false even when
	 * selectedTextColor is set.
	 */
	public final boolean hasTextColor() {
		return textColor != -1;
	}
}
