/*
 * Starts a stock code search. An empty code only shows an alert toast; any other code shows a
 * progress dialog and hands a fresh Board request to a SearchThread. The package-private fields
 * are the state that thread reads and writes, so all of them must be set before it starts.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

public final class StockQuery {
    ProgressHelper progressDialog;
    Handler handler;
    Board request;
    Attachment priceResult;
    DataService dataService;

    public final void search(Activity activity, String code) {
        Resources resources = null;

        if (activity != null) {
            resources = activity.getResources();
        }

        // Only the empty string is caught here; the alert is shown, and no dialog or thread is
        // created.
        if ("".equals(code)) {
            Toast toast = Toast.makeText(activity, ServerConfigHelper.getResourceId(resources, "inquiry_alert", "string"), 1);
            toast.setGravity(17, 0, 0);
            toast.show();

        } else {
            // Progress
            this.progressDialog = new ProgressHelper(activity, resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
            this.progressDialog.show();

            this.handler = new EmptyInquiryHandler(this, activity, resources);

            // get instances
            this.request = new Board();
            this.request.name = code;
            this.request.pageSize = ServerConfigHelper.pollSeconds;
            this.request.status = 0;
            // When the shared service already holds a model no thread starts, and the dialog just
            // opened is closed again at once; SearchThread clears model when it ends.
            this.dataService = DataService.getInstance(0);

            if (this.dataService.model == null) {
                // 启动查询线程
                new SearchThread(this, activity).start();

            } else {
                this.progressDialog.dismiss();
            }
        }
    }
}
