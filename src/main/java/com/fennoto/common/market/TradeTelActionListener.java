/*
 * Acts on the chosen item of a row's action dialog. Position 0 dials the row's number, 1 opens the
 * edit dialog, and 2 deletes the stored record and asks for a reload; the dialog is dismissed for
 * every position.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.fennoto.common.market.service.DbManager;

final class TradeTelActionListener implements DialogInterface.OnClickListener {
    private TradeTelActivity activity;

    TradeTelActionListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked row must hold the name view at child 0 and the number view at child 1; the
        // number view's id is used as the record id.
        TextView tradeTelTv = (TextView) this.activity.clickedRow.getChildAt(1);
        TextView tradeTelNameTv = (TextView) this.activity.clickedRow.getChildAt(0);
        switch (which) {
            case 0:
                Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
                        + tradeTelTv.getText().toString().trim().replaceAll("-", "")));
                this.activity.startActivity(callIntent);
                break;
            case 1:
                this.activity.showEditDialog(tradeTelTv.getId(), tradeTelNameTv.getText().toString(), tradeTelTv.getText().toString());
                break;
            case 2:
                new DbManager(this.activity);
                StringBuilder sb = new StringBuilder("delete from  tradetelinfo where tradetelid=").append(tradeTelTv.getId());
                DbManager.execute(sb.toString());
                // Message 0 on the activity's handler makes the list reload once the row is
                // deleted.
                this.activity.handler.sendEmptyMessage(0);
                break;
        }
        dialog.dismiss();
    }
}
