/*
 * Starts the price lookup for a code. An empty code shows a toast. Otherwise it shows a
 * ProgressHelper, builds the code-search Board and hands the whole query chain to
 * PriceInquiryThread. Unlike the detail and K-line inquiries, the search is sent from the worker
 * thread, and PriceInquiryHandler is used only for the empty-result toast.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 报价
 */
public final class PriceInquiry {
	Handler handler;

	// 报价显示
	Board stockQuery;
	Attachment priceQuery;
	ChartSeries timerQuery;
	SectorBoard tradeQuery;
	Resources resources;

	// 查询数据
	ProgressHelper loadingDialog;
	DataService dataService;

	public final void startPriceInquiry(Activity activity, String code, String[] ids) {
		resources = activity.getResources();
		if ("".equals(code)) {
			Toast toast = Toast.makeText(activity, ServerConfigHelper.getResourceId(resources, "inquiry_alert", "string"), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		Resources resources = activity.getResources();
		loadingDialog = new ProgressHelper(activity, resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
		loadingDialog.show();

		// 从前台获得代码
		stockQuery = new Board();
		stockQuery.name = code;
		stockQuery.pageSize = ServerConfigHelper.pollSeconds;
		stockQuery.status = 0;

		dataService = DataService.getInstance(0);
		// Creating the handler here binds it to the calling thread's looper, so the worker can
		// post the toast back to that thread.
		handler = new PriceInquiryHandler(this, activity);

		// A non-null shared model means no thread is started and the dialog just closes;
		// PriceInquiryThread resets the model to null in its finally block.
		if( dataService.model == null ) {
			new PriceInquiryThread(this, activity, ids).start();
		} else if( loadingDialog != null ){
			loadingDialog.dismiss();
		}
	}
}
