/*
 * Every message, whatever its content, asks PriceDetail's switchMenu to redraw through
 * postInvalidate.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler{
	private PriceDetail activity;
	
	RedrawHandler(PriceDetail activity){
		this.activity=activity;
	}
	public final void handleMessage(Message msg) {
		activity.switchMenu.postInvalidate();
	}
}
