/*
 * Finishes a detail list refresh on the thread that created this handler. It rebuilds the toolbar,
 * schedules a redraw, and then either shows the ad banner for the current trade or hides the logo
 * image when there is no trade. Finally it clears the global flagT and dismisses the progress
 * dialog.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DetailListRefreshHandler extends Handler {
    private DetailListView owner;

    DetailListRefreshHandler(DetailListView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        this.owner.detailList.setupToolBar();
        this.owner.postInvalidate();

        if (this.owner.detailList.trade != null)
            this.owner.detailList.updateAdBanner(this.owner.detailList.trade.name);
        else {
            ImageView logoImage = this.owner.detailList.getAdrImageView();
            if (logoImage != null)
                logoImage.setVisibility(View.GONE);
        }

        // Clearing flagT re-enables key and touch scrolling in DetailListView.
        ServerConfigHelper.flagT = false;
        this.owner.detailList.progressDialog.dismiss();
    }
}
