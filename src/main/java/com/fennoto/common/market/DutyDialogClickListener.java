/*
 * Click listener that opens an alert dialog whose title, message and button text are string
 * resources looked up by name.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.view.View;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * Shows the disclaimer when the ADR icon of a stock without an ADR menu is tapped.
 */
final class DutyDialogClickListener implements View.OnClickListener {

	private BaseActivity activity;

	DutyDialogClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Each resource id is resolved by name at click time; the null button listener lets the OK
		// button just dismiss the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(ServerConfigHelper.getResourceId(activity.resources, "system_duty", "string"))
				.setMessage(ServerConfigHelper.getResourceId(activity.resources, "duty_text", "string"))
				.setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"), null)
				.show();
	}
}
