/*
 * Opens LoginActivity, with the reorder-to-front flag, when the OK button is pressed on the
 * network-closed dialog shown by NewsDetailResultHandler.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

final class NewsDetailLoginClickListener implements DialogInterface.OnClickListener {
    private NewsDetailResultHandler handler;

    NewsDetailLoginClickListener(NewsDetailResultHandler detailResultHandler) {
        handler = detailResultHandler;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent localIntent = new Intent();
        localIntent.addFlags(131072);
        localIntent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(localIntent);
    }
}
