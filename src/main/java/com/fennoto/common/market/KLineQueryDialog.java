/*
 * Starts a K-line query for a stock code. It shows a progress dialog, builds a ListResult request,
 * sends it through data service 0 and starts a KLineQueryTask thread to wait for the reply. The
 * package-visible fields are shared: KLineQueryTask waits on klineModel and posts to handler, and
 * KLineQueryHandler dismisses progressDialog and opens KLineActivity with title and the reply.
 * queryKLine assigns all of them and must run before the helpers read them.
 */
package com.fennoto.common.market;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

public final class KLineQueryDialog implements android.content.DialogInterface.OnKeyListener {
	public final void queryKLine(BaseActivity baseactivity, int type,
			String code, String name, int accuracy, boolean flag) {
		int klineType;
		resources = baseactivity.getResources();
		// An empty code shows a long, centred (gravity 17) inquiry_alert toast and returns without
		// querying. A null code passes this check.
		if ("".equals(code)) {
			Toast toast = Toast
					.makeText(
							baseactivity,
							ServerConfigHelper.getResourceId(resources,
									"inquiry_alert", "string"), 1);
			toast.setGravity(17, 0, 0);
			toast.show();
			return;
		}
		// only types 3 and 4 are accepted, anything else falls back to 3
		if (type != 3 && type != 4)
			klineType = 3;
		else
			klineType = type;
		Resources resources1 = baseactivity.getResources();
		progressDialog = new ProgressDialog(baseactivity);
		progressDialog.setOnKeyListener(this);
		progressDialog
				.setMessage(resources1.getString(ServerConfigHelper
						.getResourceId(resources1, "progress_msg", "string")));
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		// Not cancelable, so only the back-key path through onKey closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		WindowManager.LayoutParams layoutparams = progressDialog.getWindow()
				.getAttributes();
		// A dim of 0.001 together with FLAG_DIM_BEHIND (2) leaves the screen behind almost
		// undimmed.
		layoutparams.dimAmount = 0.001F;
		progressDialog.getWindow().setAttributes(layoutparams);
		progressDialog.getWindow().addFlags(2);
		String exchangeCode = MarketUtils.toExchangeCode(code);
		title = (new StringBuilder()).append(name).append("[")
				.append(exchangeCode).append("]").toString();
		klineModel = new ListResult();
		// The request reuses the generic fields: title holds the code and total holds the chart
		// type, 3 or 4. The request asks for page 1 with 200 rows and starts at status 0.
		klineModel.title = code;
		klineModel.total = klineType;
		klineModel.page = 1;
		klineModel.pageSize = 200;
		klineModel.status = 0;
		dataService = DataService.getInstance(0);
		// The handler is assigned before the search is sent and the thread started, because the
		// task posts to it.
		handler = new KLineQueryHandler(this, baseactivity, accuracy, flag);
		dataService.searchKLine(klineModel);
		(new Thread(new KLineQueryTask(this,baseactivity))).start();
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		switch (i) {
		case 4: // '\004'
			// Back dismisses the dialog but returns false, and the query keeps running. When the
			// reply arrives, the handler sees that the dialog is not showing and opens no chart.
			progressDialog.dismiss();
			break;
		}
		return false;
	}

	ProgressDialog progressDialog;
	Handler handler;
	ListResult klineModel;
	DataService dataService;
	String title;
	private Resources resources;
}
