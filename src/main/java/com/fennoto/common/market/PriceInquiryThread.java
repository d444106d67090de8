/*
 * Runs the whole price lookup on its own thread as four queries sent in turn through the shared
 * DataService: code search, then price, timer graphics and trade detail for the single matched
 * ticket. Each stage waits on its query and stops unless the status is 1. From the third request
 * on, it also stops if the loading dialog is no longer showing. Zero matches post to the handler
 * for a toast, several matches open SearchList, and a complete chain opens PriceDetail with three
 * results. The finally block clears the shared model and dismisses the dialog on every exit,
 * including early returns and timeouts.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 报价数据监听
 */
final class PriceInquiryThread extends Thread {
	private final Activity activity;
	private final String[] codes ;
	private PriceInquiry priceInquiry;
	
	PriceInquiryThread(PriceInquiry priceInquiry, Activity activity, String[] codes) {
		this.priceInquiry = priceInquiry;
		this.activity = activity;
		this.codes = codes;
	}

	@Override
	public final void run() {
		priceInquiry.dataService.searchCode(priceInquiry.stockQuery);

		try {
			MarketUtils.waitForModel(priceInquiry.stockQuery);
			// A status other than 1 ends the chain silently; finally still closes the dialog.
			if (priceInquiry.stockQuery.status != 1) {
				return;
			}

			// The toast cannot be shown from this worker thread, so it is posted to the handler
			// created on the starting thread.
			if (priceInquiry.stockQuery.stocks.size() == 0) {
				priceInquiry.handler.sendEmptyMessage(0);
				return;
			}

			// More than one match opens SearchList with "PriceDetail" as the next screen, but only
			// while the dialog is still showing.
			if (priceInquiry.stockQuery.stocks.size() != 1) {
				if (priceInquiry.loadingDialog.isShowing() ) {
					Intent intent = new Intent();
					intent.setClass(activity, SearchList.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("stockcode", priceInquiry.stockQuery);
					bundle.putString("nextactivity", "PriceDetail");
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivity(intent);
				}
				return;
			}

			// Each further request is preceded by this check, so a dialog closed meanwhile ends
			// the chain without more network calls.
			if ( !priceInquiry.loadingDialog.isShowing() ) {
				return;
			}

			Ticket ticket = (Ticket) priceInquiry.stockQuery.stocks.get(0);
			priceInquiry.priceQuery = new Attachment();
			priceInquiry.priceQuery.title = ticket.code;
			priceInquiry.priceQuery.kind = 0;
			priceInquiry.priceQuery.status = 0;

			priceInquiry.dataService.searchPrice(priceInquiry.priceQuery);
			MarketUtils.waitForModel(priceInquiry.priceQuery);
			if (priceInquiry.priceQuery.status != 1) {
				return;
			}

			if ( !priceInquiry.loadingDialog.isShowing() ) {
				return;
			}

			priceInquiry.timerQuery = new ChartSeries();
			// Later stages take the code from priceQuery.title, copied from the ticket.
			priceInquiry.timerQuery.code = priceInquiry.priceQuery.title;
			priceInquiry.timerQuery.index = 7;
			priceInquiry.timerQuery.count = 1;
			priceInquiry.timerQuery.limit = ServerConfigHelper.pollSeconds;
			priceInquiry.timerQuery.status = 0;

			priceInquiry.dataService.searchTimerGraphics(priceInquiry.timerQuery);
			MarketUtils.waitForModel(priceInquiry.timerQuery);
			if (priceInquiry.timerQuery.status != 1) {
				return;
			}

			if ( !priceInquiry.loadingDialog.isShowing() ) {
				return;
			}

			// 明细数据
			priceInquiry.tradeQuery = new SectorBoard();
			priceInquiry.tradeQuery.name = priceInquiry.priceQuery.title;
			priceInquiry.tradeQuery.pageSize = ServerConfigHelper.pingSeconds;
			priceInquiry.tradeQuery.rank = ServerConfigHelper.requestSeq;
			priceInquiry.tradeQuery.status = 0;

			priceInquiry.dataService.searchTrade(priceInquiry.tradeQuery);
			MarketUtils.waitForModel(priceInquiry.tradeQuery);
			if (priceInquiry.tradeQuery.status != 1) {
				return;
			}
			
			// Only the code array passed to the constructor and the three query results reach
			// PriceDetail; the Board does not.
			if (priceInquiry.loadingDialog.isShowing()) {
				Intent intent = new Intent();
				intent.setClass(activity, PriceDetail.class);

				Bundle bundle = new Bundle();
				bundle.putStringArray("ids", this.codes);
				bundle.putSerializable("stockprice", priceInquiry.priceQuery);
				bundle.putSerializable("timergraphics", priceInquiry.timerQuery);
				bundle.putSerializable("trade", priceInquiry.tradeQuery);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			}

		} catch (QueryTimeoutException e) {
			e.printStackTrace();
			// retryNetworkRequest takes a BaseActivity, so a plain Activity only gets the stack
			// trace.
			if(this.activity != null && this.activity instanceof BaseActivity) {
				MarketUtils.retryNetworkRequest((BaseActivity)this.activity, e.getResult());
			}
		
		} finally {
			priceInquiry.dataService.model = null;
			if (priceInquiry.loadingDialog != null) {
				priceInquiry.loadingDialog.dismiss();
			}
		}
	}
}
