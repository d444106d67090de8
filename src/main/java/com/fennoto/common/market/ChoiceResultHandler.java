/*
 * Handles the reply to an add-to-choice-list request on the handler's thread. When
 * inquiryActivity.dataService8 holds a Board with status 1, it stores the Board as searchRequest,
 * clears the model and branches on how many stocks matched. No match shows a centred short toast,
 * exactly one match is added at once through MarketUtils.addUserChoice, and several matches open
 * SearchList with the Board so that one can be picked.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.Ticket;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;
import static com.fennoto.common.market.service.ServerConfigHelper.flagT;

/**
 * 添加自选股请求的处理类
 * 
 */
final class ChoiceResultHandler extends Handler {

    private InquiryActivity inquiryActivity;

    ChoiceResultHandler(InquiryActivity inquiryActivity) {
        super();
        this.inquiryActivity = inquiryActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // All three checks must pass. Any other message, such as one with a null model, a status
        // other than 1 or a model of another type, does nothing and leaves dataService8.model as
        // it is.
        if (inquiryActivity.dataService8.model != null
                && inquiryActivity.dataService8.model.status == 1
                && inquiryActivity.dataService8.model instanceof Board) {
            flagT = true;
            inquiryActivity.searchRequest = (Board) inquiryActivity.dataService8.model;
            flagT = false;
            // Because the model is cleared here, a second message for the same reply finds null
            // and is ignored.
            inquiryActivity.dataService8.model = null;
            if (inquiryActivity.searchRequest.stocks.size() == 0) {
                Toast toast = Toast.makeText(inquiryActivity, getResourceId(
                        inquiryActivity.resources9, "choice_nostock", "string"),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (inquiryActivity.searchRequest.stocks.size() == 1) {
                // With exactly one match, its code is kept in selectedCode and added without
                // asking the user.
                inquiryActivity.selectedCode = ((Ticket) inquiryActivity.searchRequest.stocks
                        .get(0)).code;
                MarketUtils.addUserChoice(inquiryActivity,
                        inquiryActivity.selectedCode);
            } else {
                Intent intent = new Intent();
                intent.setClass(inquiryActivity, SearchList.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("stockcode",
                        inquiryActivity.searchRequest);
                // The whole Board goes to SearchList as a Serializable under "stockcode", and
                // "ChoiceInput" goes with it under "nextactivity".
                bundle.putString("nextactivity", "ChoiceInput");
                intent.putExtras(bundle);
                // REORDER_TO_FRONT brings an existing SearchList forward instead of stacking
                // another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                inquiryActivity.startActivity(intent);
            }
        }
    }

}
