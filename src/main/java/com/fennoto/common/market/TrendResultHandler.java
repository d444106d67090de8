/*
 * Handles the completion of a request made from DetailTrend. A missing or failed model dismisses
 * the dialog and clears kLineHandler, but only while this trend is the current activity. A
 * successful ListResult is kept as kLineRequest and the shared model is cleared. If the progress
 * dialog is still showing, KLineActivity then opens with the ids, title, data and accuracy.
 * Dismissing the dialog with the back key beforehand therefore cancels that launch.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.ServerConfigHelper;

final class TrendResultHandler extends Handler {
    private DetailTrend trend;

    TrendResultHandler(DetailTrend trend) {
        super();
        this.trend = trend;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (this.trend.dataService5.model == null || this.trend.dataService5.model.status != 1) // 如果失败
        {
            try {
                // Failure is handled only if this trend is still the current activity, so a screen
                // the user has already left is not touched.
                if (this.trend == BaseActivity.getCurrentActivity()) {
                    this.trend.progressDialog.dismiss();

                    if (!ServerConfigHelper.flagT // 如果未在数据请求
                            && this.trend.dataService5.model != null && this.trend.dataService5.model.status == 1)
                        this.trend.dataService5.model = null;

                    this.trend.kLineHandler = null;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        } else {
            // flagT is set while the result is moved out of the shared model, and cleared once a
            // ListResult has been taken.
            ServerConfigHelper.flagT = true;
            if (this.trend.dataService5.model instanceof ListResult) {
                this.trend.kLineRequest = (ListResult) this.trend.dataService5.model;
                this.trend.dataService5.model = null;
                ServerConfigHelper.flagT = false;

                if (this.trend.progressDialog.isShowing()) {
                    Intent intent = new Intent();
                    intent.setClass(this.trend, KLineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("ids", this.trend.ids);
                    bundle.putString("title", this.trend.titleText);
                    bundle.putSerializable("kline", this.trend.kLineRequest);
                    bundle.putInt("accuracy", this.trend.decimalPlaces);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    this.trend.startActivity(intent);
                    this.trend.isRunning = false;
                }
                this.trend.progressDialog.dismiss();
                // Clearing kLineHandler lets PriceMenuListener start another refresh.
                this.trend.kLineHandler = null;
            }
        }
    }
}
