/*
 * Starts a two-stage detail lookup for a typed stock code. startDetailInquiry rejects an empty
 * code with a toast. Otherwise it shows a non-cancelable progress dialog, sends a code search
 * through the shared DataService and starts a DetailCodeRunnable that waits for the search off the
 * calling thread. The package-visible fields are state shared with DetailInquiryHandler and the
 * runnables, which fill in title, accuracy and tradeQuery. They also check progressDialog to
 * decide whether to open the next screen, so closing the dialog with Back stops navigation.
 */
package com.fennoto.common.market;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 明细
 */
public final class DetailInquiry implements DialogInterface.OnKeyListener {
	Handler handler;

	// 明细查询
	String title;
	Board stockQuery;
	SectorBoard tradeQuery;
	int accuracy;
	Resources resources;

	// 查询数据
	ProgressDialog progressDialog;
	DataService dataService;

	public final void startDetailInquiry(BaseActivity activity, String code, String[] ids, boolean flag) {
		this.resources = activity.getResources();

		// Only the exact empty string is rejected; a null code passes this check.
		if ("".equals(code)) {
			Toast toast = Toast.makeText(activity, ServerConfigHelper.getResourceId(resources, "inquiry_alert", "string"), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		Resources resources = activity.getResources();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setOnKeyListener(this);
		progressDialog.setMessage(resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		progressDialog.setCancelable(false);

		progressDialog.show();
		// A dim amount of 0.001 with FLAG_DIM_BEHIND leaves the screen behind the dialog almost
		// undimmed; the window attributes exist only after show.
		WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		lp.dimAmount = 0.001f;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// 从前台获得代码
		stockQuery = new Board();
		stockQuery.name = code;
		stockQuery.pageSize = ServerConfigHelper.pollSeconds;
		stockQuery.status = 0;

		dataService = DataService.getInstance(0);
		// The handler must exist before the runnable below starts, because the runnable posts to
		// inquiry.handler; created here, it is bound to the calling thread's looper.
		handler = new DetailInquiryHandler(this, activity, ids, true);
		dataService.searchCode(stockQuery);
		// 等待行情查询结果
		new Thread(new DetailCodeRunnable(this, activity)).start();

	}

	/**
	 * 处理返回事件
	 */
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			progressDialog.dismiss();
		}

		// Returning false leaves the key unconsumed after the dismiss, so the dialog's own key
		// handling still runs.
		return false;
	}
}
