/*
 * Returns true for the back key so the kick-out dialog ignores it; other keys return false and get
 * default handling.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 
 * 屏蔽返回键.
 *
 */
final class KickoutKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return false;
	}
}
