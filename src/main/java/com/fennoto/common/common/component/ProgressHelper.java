/*
 * Wraps one indeterminate ProgressDialog built from the stored context, message and cancelable
 * flag. show first dismisses any dialog it showed before, then builds and shows a new one and
 * keeps it for isShowing and dismiss. setMessage and setCancelable affect only the next show.
 */
package com.fennoto.common.common.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 显示progressBar提示框，可以设置是否可以取消
 */
public final class ProgressHelper {
	private Context context;
	private boolean cancelable = true;
	private CharSequence message;
	private ProgressDialog dialog;

	public ProgressHelper(Context context) {
		super();
		this.context = context;
	}
	
	public ProgressHelper(Context context, CharSequence message) {
		super();
		this.context = context;
		this.message = message;
	}

	public final void setMessage(CharSequence message) {
		this.message = message;
	}

	public final void setCancelable(boolean cancelable) {
		// The value takes effect on the next call to show.
		this.cancelable = cancelable;
	}

	public final boolean isShowing() {
		// Returns false before the first show.
		return dialog != null ? dialog.isShowing():false;
	}

	public final void show() {
		dismiss();
		
		final Context context = this.context;
		final CharSequence message = this.message;
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setMax(100);
		dialog.incrementProgressBy(30);
		dialog.incrementSecondaryProgressBy(70);
		dialog.setCancelable(cancelable);
		dialog.show();
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 指定弹出框背景不全黑
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// A dim amount of 0.01 keeps the dim flag set but leaves the screen behind almost fully
		// visible.
		params.dimAmount = 0.01f;
		dialog.getWindow().setAttributes(params);
		// The back-key listener is added only for cancelable dialogs, so back closes only those.
		if (cancelable) {
			dialog.setOnKeyListener(new DialogBackKeyListener(this, dialog));
		}
		this.dialog = dialog;
	}

	public final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
