/*
 * Worker that runs the two queries behind a stock detail screen and then launches it. It fetches
 * the price and waits, then fetches the chart series and waits again. Only when both report status
 * 1 while the progress dialog is still showing does it start the target activity with both
 * results. The shared DataService model field acts as a busy marker: work runs only when it is
 * null, and it is reset to null afterwards.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

@SuppressWarnings("rawtypes")
final class StockDetailThread extends Thread {

	private StockDetailLauncher owner;
	private final Class actClass;
	private final Activity activity;
	private final String[] stockCodes;
	private final boolean isSensorResume;

	StockDetailThread(StockDetailLauncher paramStockDetailLauncher,
			Class<?> paramClass, Activity paramActivity,
			String[] paramArrayOfString, boolean paramBoolean1,
			boolean paramBoolean2) {
		this.owner = paramStockDetailLauncher;
		this.actClass = paramClass;
		this.activity = paramActivity;
		this.stockCodes = paramArrayOfString;
		this.isSensorResume = paramBoolean1;
	}

	@Override
	public final void run() {
		this.owner.dataService = DataService.getInstance(0);
		// A non-null model means a query is already in progress, so the else branch only closes
		// the dialog.
		if (this.owner.dataService.model == null) {
			this.owner.dataService.searchPrice(this.owner.stockPrice);
			try {
				try {
					MarketUtils.waitForModel(this.owner.stockPrice);
					// Checking isShowing lets a user who dismissed the progress dialog stop the
					// launch between the two steps.
					if (this.owner.stockPrice.status == 1
							&& this.owner.progressDialog.isShowing()) {
						ServerConfigHelper.flagT = false;
						this.owner.timerGraphics = new ChartSeries();
						this.owner.timerGraphics.code = this.owner.stockPrice.title;
						this.owner.timerGraphics.index = 7;
						this.owner.timerGraphics.count = 1;
						this.owner.timerGraphics.limit = ServerConfigHelper.pollSeconds;
						this.owner.timerGraphics.status = 0;
						this.owner.dataService
								.searchTimerGraphics(this.owner.timerGraphics);
						MarketUtils.waitForModel(this.owner.timerGraphics);
						if (this.owner.timerGraphics.status == 1
								&& this.owner.progressDialog.isShowing()) {
							Intent intent = new Intent();
							// PriceDetail is replaced by TeletextActivity when retryCount is 1;
							// any other target class is used as given.
							if (this.actClass == PriceDetail.class
									&& ServerConfigHelper.retryCount == 1) {
								intent.setClass(this.activity,
										TeletextActivity.class);
							} else {
								intent.setClass(this.activity, this.actClass);
							}
							// The extras carry the code list, both query results, the sensor flag
							// and the caller's class under fixed keys.
							Bundle bundle = new Bundle();
							bundle.putStringArray("ids", this.stockCodes);
							bundle.putSerializable("stockprice",
									this.owner.stockPrice);
							bundle.putSerializable("timergraphics",
									this.owner.timerGraphics);
							bundle.putBoolean("isSensorResume",
									this.isSensorResume);
							bundle.putSerializable("prevClass",
									this.activity.getClass());
							intent.putExtras(bundle);
							// 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing
							// instance is brought forward rather than stacked.
							intent.addFlags(131072);
							this.activity.startActivity(intent);
						}
					}
				} catch (QueryTimeoutException paramRequestTimeoutException) {
					// A timeout in either wait lands here. If the caller is a BaseActivity, it is
					// passed to MarketUtils.retryNetworkRequest with the exception's result.
					System.out.println("case in 查询分时：" + owner.stockPrice.title);
					paramRequestTimeoutException.printStackTrace();
					if ((this.activity != null)
							&& ((this.activity instanceof BaseActivity))) {
						MarketUtils.retryNetworkRequest((BaseActivity) this.activity,
								paramRequestTimeoutException.getResult());
					}
				}
			} finally {
				// This runs after success, failure and timeout alike, so the service is free for
				// the next query and the dialog is closed.
				this.owner.dataService.model = null;
				this.owner.progressDialog.dismiss();
			}
		} else {
			this.owner.progressDialog.dismiss();
		}
	}
}
