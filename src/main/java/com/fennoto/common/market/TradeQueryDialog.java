/*
 * Starts a trade query by name. It shows a progress dialog, builds a SectorBoard request, sends it
 * through data service 0 and starts a TradeQueryTask thread to wait for the reply. TradeQueryTask
 * and TradeQueryHandler read the package-visible fields that queryTrade assigns, so it must run
 * first. The handler then opens DetailList with the ids, the title and the reply.
 */
package com.fennoto.common.market;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

public final class TradeQueryDialog implements android.content.DialogInterface.OnKeyListener {
	public final void queryTrade(BaseActivity activity, String name,
			String title, int accuracy, String ids[], boolean flag) {
		resources = activity.getResources();
		// An empty name only shows the long, centred inquiry_alert toast, and nothing is sent. A
		// null name takes the query branch.
		if ("".equals(name)) {
			Toast toast = Toast
					.makeText(
							activity,
							ServerConfigHelper.getResourceId(
									resources, "inquiry_alert", "string"), 1);
			toast.setGravity(17, 0, 0);
			toast.show();
		} else {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setOnKeyListener(this);
			progressDialog
					.setMessage(resources.getString(ServerConfigHelper
							.getResourceId(resources,
									"progress_msg", "string")));
			progressDialog.setIndeterminate(true);
			progressDialog.setMax(100);
			progressDialog.incrementProgressBy(30);
			progressDialog.incrementSecondaryProgressBy(70);
			// Not cancelable, so the back key reaches onKey, which is the only way to close the
			// dialog.
			progressDialog.setCancelable(false);
			progressDialog.show();
			WindowManager.LayoutParams layoutparams = progressDialog
					.getWindow().getAttributes();
			// Together with FLAG_DIM_BEHIND (2), a dim of 0.001 keeps the backdrop nearly
			// undimmed.
			layoutparams.dimAmount = 0.001F;
			progressDialog.getWindow().setAttributes(
					layoutparams);
			progressDialog.getWindow().addFlags(2);
			this.title = title;
			tradeModel = new SectorBoard();
			tradeModel.name = name;
			// Page size and rank come from the shared config values, not from the arguments.
			tradeModel.pageSize = ServerConfigHelper.pingSeconds;
			tradeModel.rank = ServerConfigHelper.requestSeq;
			tradeModel.status = 0;
			dataService = DataService.getInstance(0);
			// Created before the search and the thread start, because the task posts to this
			// handler.
			handler = new TradeQueryHandler(this, activity, ids, accuracy,
					flag);
			dataService.searchTrade(tradeModel);
			(new Thread(new TradeQueryTask(this,activity))).start();
		}
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		switch (i) {
		case 4: // '\004'
			// Back closes only the dialog. The reply is still consumed later, but DetailList is
			// not opened.
			progressDialog.dismiss();
			break;
		}
		return false;
	}

	ProgressDialog progressDialog;
	Handler handler;
	SectorBoard tradeModel;
	DataService dataService;
	String title;
	Resources resources;
}
