/*
 * Reacts to any message by checking whether the ChoiceInput data service holds a Board with status
 * 1. If so, it moves that board into input.query, clears the service slot and acts on the stock
 * count. Zero shows a toast, one adds that stock to the user's choices, and more opens SearchList
 * so one can be picked.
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
import com.fennoto.common.market.service.ServerConfigHelper;

final class ChoiceInputHandler extends Handler {

	private ChoiceInput input;

	ChoiceInputHandler(ChoiceInput input) {
		super();
		this.input = input;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The message itself is ignored; only the shared model decides. A null model, a status
		// other than 1 or a model that is not a Board changes nothing.
		if (input.dataService2.model != null && input.dataService2.model.status == 1 && input.dataService2.model instanceof Board) {
			// flagT is true only while query is being assigned.
			ServerConfigHelper.flagT = true;
			input.query = (Board) input.dataService2.model;
			ServerConfigHelper.flagT = false;
			// Clearing the model makes a later message for the same result do nothing.
			input.dataService2.model = null;
			if (input.query.stocks.size() == 0) {
				Toast toast = Toast.makeText(input, ServerConfigHelper.getResourceId(input.resources3, "choice_nostock", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (input.query.stocks.size() == 1) {
				// With exactly one result the code of the first Ticket is added directly, without
				// a list.
				input.selectedCode = ((Ticket) input.query.stocks.get(0)).code;
				MarketUtils.addUserChoice(input, input.selectedCode);
			} else {
				Intent intent = new Intent();
				intent.setClass(input, SearchList.class);
				Bundle data = new Bundle();
				data.putSerializable("stockcode", input.query);
				// The extras name ChoiceInput as the screen that opened SearchList.
				data.putString("nextactivity", "ChoiceInput");
				intent.putExtras(data);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				input.startActivity(intent);
			}
		}
	}

}
