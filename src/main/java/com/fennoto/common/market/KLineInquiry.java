/*
 * Starts a two-stage K-line lookup for a typed stock code. An empty code only shows a toast.
 * Otherwise it shows a non-cancelable progress dialog, sends a code search through the shared
 * DataService and starts a KLineCodeRunnable that waits for the search off the calling thread. The
 * package-visible fields are shared with KLineInquiryHandler and the runnables, which fill in
 * title, accuracy and klineQuery. The handler checks progressDialog before opening a screen, so
 * Back closing the dialog stops navigation.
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
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * K线
 */
public final class KLineInquiry implements DialogInterface.OnKeyListener {
	Handler handler;

	// K线查询
	String title;
	Board stockQuery;
	ListResult klineQuery;
	int accuracy;

	Resources resources;

	// 查询数据
	ProgressDialog progressDialog;
	DataService dataService;

	public final void startKLineInquiry(BaseActivity activity, int periodType, String code) {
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
		// With dim amount 0.001 and FLAG_DIM_BEHIND the screen behind stays almost undimmed; the
		// window attributes exist only after show.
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

		// periodType is not checked here; the handler normalizes it. The handler must exist before
		// the runnable starts, since the runnable posts to it.
		handler = new KLineInquiryHandler(this, periodType, activity);
		dataService.searchCode(stockQuery);
		// 等待行情查询结果
		new Thread(new KLineCodeRunnable(this, activity)).start();
	}

	/**
	 * 处理返回事件
	 */
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			progressDialog.dismiss();
		}
		// Returning false leaves the key unconsumed, so the dialog's default handling still runs.
		return false;
	}
}
