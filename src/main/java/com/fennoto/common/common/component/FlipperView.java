/*
 * ViewFlipper subclass with only the Context constructor, so it can be created from code but not
 * inflated from layout XML.
 */
package com.fennoto.common.common.component;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * 指数跑马灯容器.
 */
public final class FlipperView extends ViewFlipper {

	public FlipperView(Context context) {
		super(context);
	}
}
