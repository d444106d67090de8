/*
 * Dismisses the login activity's progress dialog when the back key reaches a dialog using this
 * listener.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listens to dismiss the progress dialog on the back key.
 */
final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	
  private LoginActivity activity;

  BackKeyDismissListener(LoginActivity a) {
      this.activity = a;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

	  // The key action is not checked, so this runs for both the press and the release.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
          activity.progressDialog.dismiss();
      }

      // Returning false leaves the dialog's default key handling in place.
      return false;
  }
}
