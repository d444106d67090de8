package com.fennoto.common.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the exit alert.
 */
final class ExitKeyListener implements android.content.DialogInterface.OnKeyListener {

	ExitKeyListener(ExitHandler exithandler) {
	}

	// consumes the back key so the exit alert cannot be dismissed with it
	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		switch (i) {
		case 4: // '\004'
			// 4 is KEYCODE_BACK.
			return true;

		default:
			return false;
		}
	}
}
