/*
 * Two-item area choice on the start screen. It records the chosen index in the initInfo table,
 * loads the matching default trade phone list from resources and inserts each entry into
 * tradetelinfo. It then continues to login or to the style dialog.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

import com.fennoto.common.market.service.ServerConfigHelper;

final class TelDefaultDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private StartActivity activity;
	private final boolean reopen;

	TelDefaultDialogListener(StartActivity activity, boolean reopen) {
		this.activity = activity;
		this.reopen = reopen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String[] telArray = null;
		switch (which) {
		case 0:
			this.activity.dbHelper
					.execute("insert into  initInfo(startcount,classname) values ('0','LocalityArea');");
			telArray = this.activity.resources
					.getStringArray(ServerConfigHelper.getResourceId(
							this.activity.appResources, "trade_tel_default_ml",
							"array"));
			break;
		case 1:
			this.activity.dbHelper
					.execute("insert into  initInfo(startcount,classname) values ('1','LocalityArea');");
			telArray = this.activity.resources
					.getStringArray(ServerConfigHelper.getResourceId(
							this.activity.appResources, "trade_tel_default_hk",
							"array"));
			break;
		}
		// Any index other than 0 or 1 leaves telArray null, so nothing is inserted but the flow
		// still continues.
		if (telArray != null) {
			String name = null;
			String tel = null;
			// each entry has the form "name:tel"
			for (String str : telArray) {
				// For an entry Main:12345, name is Main and tel is 12345. An entry with no colon
				// makes indexOf return -1, and substring then throws.
				name = (str.substring(0, str.indexOf(":")));
				tel = (str.substring(str.indexOf(":") + 1, str.length()));
				String sql = "insert into  tradetelinfo(name,tel) values('"
						+ name + "','" + tel + "');";
				this.activity.dbHelper.execute(sql);
			}
		}
		dialog.dismiss();
		// reopen picks the next step: true goes to enterLogin, and false goes to showStyleDialog.
		if (reopen) {
			activity.enterLogin();
		} else {
			activity.showStyleDialog();
		}
	}

}
