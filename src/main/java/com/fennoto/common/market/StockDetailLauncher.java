/*
 * Starts a stock detail screen. It shows a progress dialog, prepares a price request for the given
 * code and hands the rest to StockDetailThread, which reads and writes the fields below.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.res.Resources;

import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

public final class StockDetailLauncher {

	ProgressHelper progressDialog;
	Attachment stockPrice;
	ChartSeries timerGraphics;
	DataService dataService;

	@SuppressWarnings("rawtypes")
	public final void openStockDetail(Activity activity,
			String detailStockCode, String[] stockCodes, Class actClass,
			boolean isSensorResume) {
		Resources resources = null;
		if (activity != null) {
			resources = activity.getResources();
		}

		// An empty code does nothing. Otherwise activity must be non-null, because its resources
		// supply the progress message.
		if (!"".equals(detailStockCode)) {
			this.progressDialog = new ProgressHelper(activity,
					resources.getString(ServerConfigHelper.getResourceId(
							resources, "progress_msg", "string")));
			this.progressDialog.show();
			// status starts at 0; the thread treats 1 as success after waiting.
			this.stockPrice = new Attachment();
			this.stockPrice.title = detailStockCode;
			this.stockPrice.kind = 0;
			this.stockPrice.status = 0;

			new StockDetailThread(this, actClass, activity, stockCodes, false,
					isSensorResume).start();
		}
	}

}
