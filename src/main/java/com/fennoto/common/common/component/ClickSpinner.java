/*
 * Spinner that replaces normal touch handling with its own tap detection and reports taps to an
 * OnClickMyListener. onTouchEvent records the down position, notes any move, and on release treats
 * the gesture as a tap unless the finger moved more than 20 pixels vertically. The listener then
 * runs on a SpinnerClickThread, and only while the spinner is enabled.
 */
package com.fennoto.common.common.component;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.Spinner;

/**手指抬起时回调OnClickMyListener的spinner*/
public final class ClickSpinner extends Spinner{
	private boolean moved = false;
	private Point point = new Point();
	OnClickMyListener listener ;
	public ClickSpinner(Context context) {
		super(context);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		final int action = event.getAction();
		final int pointX = (int) event.getRawX();
		final int pointY = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			point.x = pointX;
			point.y = pointY;
			break;
			
		case MotionEvent.ACTION_MOVE:
			moved = true;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				onClick();
			}else{
				//防止大幅度的滑动，误判为是点击
				if (pointY-point.y <= 20 && point.y-pointY <= 20) {
					onClick();
				}
				// The moved flag is cleared only here; a release without movement already leaves
				// it false.
				moved = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// Always consuming the event without calling super keeps the Spinner's built-in click
		// handling from being reached through touch.
		return true;
	}
	
	private final void onClick() {
		if(listener != null && isEnabled()) {
			new SpinnerClickThread(this).start();
		}
	}
	
	public final void setOnClickMyListener(final OnClickMyListener listener) {
		this.listener = listener;
	}
}
