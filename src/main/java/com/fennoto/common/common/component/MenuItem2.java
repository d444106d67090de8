/*
 * Holds one toolbar menu entry: a string resource id, a drawable resource id, an int value, and a
 * sub-item list that starts empty. ToolBarMenu reads the text and image ids, and the text id is
 * what its listener later receives.
 */
package com.fennoto.common.common.component;

import java.util.ArrayList;

public final class MenuItem2 {
	private int textRes;
	private int imageRes;
	private int value;
	private ArrayList subItems;
	
	public MenuItem2(int textRes, int imageRes, int value) {
		subItems = new ArrayList();
		this.textRes = textRes;
		this.imageRes = imageRes;
		this.value = value;
	}

	public final int getTextRes() {
		return textRes;
	}
	public final void setTextRes(int textRes) {
		this.textRes = textRes;
	}
	public final int getImageRes() {
		return imageRes;
	}
	public final void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
	public final int getValue() {
		return value;
	}
	public final void setValue(int value) {
		this.value = value;
	}
	/**
	 * Returns the live list, so items that callers add are kept here.
	 */
	public final ArrayList getSubItems() {
		return subItems;
	}
}
