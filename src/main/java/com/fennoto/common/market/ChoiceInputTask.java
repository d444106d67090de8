/*
 * As a Runnable, waits for the model of choiceInput.query via MarketUtils.waitForModel and then
 * sends empty message 0 to choiceInput.handler; on QueryTimeoutException it passes the exception's
 * result to onDataChanged and clears dataService2.model.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;

/**
 * 后台处理用户输入的代码，完成后通知界面
 *
 *
 */
final class ChoiceInputTask implements Runnable{
	
	private ChoiceInput choiceInput;
	
	ChoiceInputTask(ChoiceInput choiceInput) {this.choiceInput = choiceInput;}

	@Override
	public final void run() {
		try{
			MarketUtils.waitForModel(choiceInput.query);
			choiceInput.handler.sendEmptyMessage(0);
		}catch (QueryTimeoutException se) {
			choiceInput.onDataChanged(se.getResult());
			choiceInput.dataService2.model = null;
		}
	}

}
