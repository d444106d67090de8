/*
 * Any click shows a long toast with a fixed text over the activity passed in; the clicked view is
 * not used.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.Toast;

/**
 * 点击后显示提示信息的监听器
 */
final class ToastClickListener implements View.OnClickListener {
	private BaseActivity activity;

	ToastClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity, "succes! ", Toast.LENGTH_LONG).show();
	}
}
