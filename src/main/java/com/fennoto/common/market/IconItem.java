/*
 * List entry with a fixed label and either a decoded Bitmap or a drawable resource id as its icon.
 * Each constructor sets only one of the two, leaving the other null or 0. IconListAdapter draws
 * the bitmap when it is non-null and the resource id otherwise.
 */
package com.fennoto.common.market;

import android.graphics.Bitmap;

/**
 * 带有图标（icon）和标签的列表项
 * 
 * 
 */
public final class IconItem {
    private Bitmap        icon;
    private final CharSequence label;
    private int           iconResId;

    public IconItem(CharSequence label, int iconResId) {
        this.iconResId = iconResId;
        this.label = label;
    }
    
    public IconItem(CharSequence label, Bitmap bitmap) {
        this.icon = bitmap;
        this.label = label;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final CharSequence getLabel() {
        return label;
    }

    public final int getIconResId() {
        return iconResId;
    }

}
