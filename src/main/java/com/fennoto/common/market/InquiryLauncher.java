/*
 * Starts a stock code lookup from typed text: it checks the text, shows a loading dialog, fills a
 * Board query and hands it to a background InquiryThread. The package-visible fields hold the
 * state that InquiryThread and InquiryHandler read back, and they stay set after search returns.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

public final class InquiryLauncher {
    Resources resources;
    DataService dataService;
    Handler handler;
    Board codeQuery;
    Attachment priceQuery;
    ChartSeries trendQuery;
    ProgressHelper loadingDialog;

    public final void search(Activity paramActivity, String paramString1, boolean paramBoolean, String paramString2) {
        this.resources = paramActivity.getResources();
        // Empty text shows inquiry_alert and stops; null text passes this test and then fails at
        // length() below, so callers must pass non-null text.
        if ("".equals(paramString1)) {
            Toast localToast2 = Toast.makeText(paramActivity, ServerConfigHelper.getResourceId(this.resources, "inquiry_alert", "string"), Toast.LENGTH_LONG);
            localToast2.setGravity(17, 0, 0);
            localToast2.show();
            return;
        }
        // More than 11 characters, e.g. 12, shows inquiry_empty; exactly 11 goes on to the lookup.
        if (paramString1.length() > 11) {
            Toast localToast1 = Toast.makeText(paramActivity, ServerConfigHelper.getResourceId(this.resources, "inquiry_empty", "string"), Toast.LENGTH_LONG);
            localToast1.setGravity(17, 0, 0);
            localToast1.show();
            return;
        }
        String str = this.resources.getString(ServerConfigHelper.getResourceId(this.resources, "progress_msg", "string"));
        this.loadingDialog = new ProgressHelper(paramActivity, str);
        this.loadingDialog.show();
        this.codeQuery = new Board();
        this.codeQuery.name = paramString1;
        this.codeQuery.pageSize = ServerConfigHelper.pollSeconds;
        this.codeQuery.status = 0;
        this.codeQuery.sector = paramString2;
        this.dataService = DataService.getInstance(0);
        this.handler = new InquiryHandler(this, paramActivity);
        // A thread starts only while dataService.model is null, which InquiryThread restores when
        // it ends; otherwise the dialog just shown is closed again and nothing is looked up.
        if (this.dataService.model == null) {
            new InquiryThread(this, paramActivity, true).start();
            return;
        }
        if (this.loadingDialog != null)
            this.loadingDialog.dismiss();
    }
}
