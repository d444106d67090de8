/*
 * Loads the details of one section in the background: it builds a Message2 query from the
 * activity's ids, selectedIndex and code, waits for it, and reports to SectionDetailHandler with
 * message 0 on status 1 or message 1 on any other status. The finally block clears
 * dataService.model and dismisses the progress dialog on every exit.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.Message2;

final class SectionDetailThread extends Thread {
    private SectionDetailActivity activity;

    SectionDetailThread(SectionDetailActivity paramSectionDetailActivity) {
        this.activity = paramSectionDetailActivity;
    }

    @Override
    public final void run() {
        this.activity.sectionInfo = new Message2();
        // selectedIndex must be a valid index into ids; SectionStockDialogListener sets it from
        // the clicked list position.
        this.activity.sectionInfo.kind = this.activity.ids[this.activity.selectedIndex];
        this.activity.sectionInfo.title = this.activity.code;
        this.activity.sectionInfo.status = 0;
        this.activity.dataService.searchSectionDetail(this.activity.sectionInfo);
        try {
            MarketUtils.waitForModel(this.activity.sectionInfo);
            if (this.activity.sectionInfo.status == 1) {
                this.activity.handler.sendEmptyMessage(0);
            } else {
                this.activity.handler.sendEmptyMessage(1);
            }
        } catch (QueryTimeoutException localQueryTimeoutException) {
            // On timeout no message is sent and the result goes to onDataChanged instead.
            localQueryTimeoutException.printStackTrace();
            this.activity.onDataChanged(localQueryTimeoutException.getResult());
            return;
        } finally {
            this.activity.dataService.model = null;
            if (this.activity.progressDialog != null)
                this.activity.progressDialog.dismiss();
        }
    }
}
