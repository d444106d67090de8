/*
 * Runs the lookup for InquiryLauncher on a background thread: a code search, then for a single
 * match a price query and a trend query, each awaited with MarketUtils.waitForModel and used only
 * when its status is 1. No match posts message 0 to the launcher's handler, several matches open
 * SearchList, and one match opens DetailTrend with both results. All query state lives in the
 * shared InquiryLauncher fields.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.service.ServerConfigHelper;

final class InquiryThread extends Thread {
    private final Activity activity;
    private InquiryLauncher inquiry;

    InquiryThread(InquiryLauncher paramInquiryLauncher, Activity paramActivity, boolean paramBoolean) {
        this.inquiry = paramInquiryLauncher;
        this.activity = paramActivity;
    }

    @Override
    public final void run() {
        ServerConfigHelper.flagT = false;
        // The request is sent outside the try, so only the waits below fall under the timeout
        // handling and the finally block.
        this.inquiry.dataService.searchCodeExt(this.inquiry.codeQuery);
        try {
            MarketUtils.waitForModel(this.inquiry.codeQuery);
            // Any status other than 1 ends the run with nothing shown beyond the finally cleanup.
            if (this.inquiry.codeQuery.status == 1) {
                if (this.inquiry.codeQuery.stocks.size() == 0) {
                    // The toast is posted through the handler so it shows on the thread that
                    // created the handler, not on this one.
                    this.inquiry.handler.sendEmptyMessage(0);
                } else if (this.inquiry.codeQuery.stocks.size() != 1) {
                    // Each step first checks that the loading dialog is still showing; once it has
                    // been dismissed, the chain stops and no screen opens.
                    if (this.inquiry.loadingDialog.isShowing()) {
                        Intent localIntent1 = new Intent();
                        localIntent1.setClass(this.activity, SearchList.class);
                        Bundle localBundle = new Bundle();
                        // SearchList receives the whole Board, stocks list included, under the key
                        // stockcode.
                        localBundle.putSerializable("stockcode", this.inquiry.codeQuery);
                        localIntent1.putExtras(localBundle);
                        // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing
                        // SearchList is brought forward instead of being stacked again.
                        localIntent1.addFlags(131072);
                        this.activity.startActivity(localIntent1);
                    }
                } else if (((Ticket) this.inquiry.codeQuery.stocks.get(0)).code == null) {
                    return;
                } else if (((Ticket) this.inquiry.codeQuery.stocks.get(0)).code.startsWith("N")) {
                    if (!ServerConfigHelper.showUsStockMarket) {
                        return;
                    }
                    if (!this.inquiry.loadingDialog.isShowing()) {
                        return;
                    }
                    Ticket localTicket2 = (Ticket) this.inquiry.codeQuery.stocks.get(0);
                    this.inquiry.priceQuery = new Attachment();
                    // The matched code becomes the price query's title, and that title becomes the
                    // trend query's code, so both results describe the same stock.
                    this.inquiry.priceQuery.title = localTicket2.code;
                    this.inquiry.priceQuery.kind = 0;
                    this.inquiry.priceQuery.status = 0;
                    this.inquiry.dataService.searchPrice(this.inquiry.priceQuery);
                    MarketUtils.waitForModel(this.inquiry.priceQuery);
                    if (this.inquiry.priceQuery.status != 1) {
                        return;
                    }
                    if (!this.inquiry.loadingDialog.isShowing()) {
                        return;
                    }
                    this.inquiry.trendQuery = new ChartSeries();
                    this.inquiry.trendQuery.code = this.inquiry.priceQuery.title;
                    this.inquiry.trendQuery.index = 7;
                    this.inquiry.trendQuery.count = 1;
                    this.inquiry.trendQuery.limit = ServerConfigHelper.pollSeconds;
                    this.inquiry.trendQuery.status = 0;
                    this.inquiry.dataService.searchTimerGraphics(this.inquiry.trendQuery);
                    MarketUtils.waitForModel(this.inquiry.trendQuery);
                    if (this.inquiry.trendQuery.status != 1) {
                        return;
                    }
                    if (!this.inquiry.loadingDialog.isShowing()) {
                        return;
                    }
                    Intent localIntent2 = new Intent();
                    localIntent2.setClass(this.activity, DetailTrend.class);
                    Bundle localBundle2 = new Bundle();
                    // DetailTrend gets both results under the keys stockprice and timergraphics.
                    localBundle2.putSerializable("stockprice", this.inquiry.priceQuery);
                    localBundle2.putSerializable("timergraphics", this.inquiry.trendQuery);
                    localIntent2.putExtras(localBundle2);
                    localIntent2.addFlags(131072);
                    this.activity.startActivity(localIntent2);
                } else {
                    if (!this.inquiry.loadingDialog.isShowing()) {
                        return;
                    }
                    Ticket localTicket1 = (Ticket) this.inquiry.codeQuery.stocks.get(0);
                    this.inquiry.priceQuery = new Attachment();
                    this.inquiry.priceQuery.title = localTicket1.code;
                    this.inquiry.priceQuery.kind = 0;
                    this.inquiry.priceQuery.status = 0;
                    this.inquiry.dataService.searchPrice(this.inquiry.priceQuery);
                    MarketUtils.waitForModel(this.inquiry.priceQuery);
                    if (this.inquiry.priceQuery.status != 1) {
                        return;
                    }
                    if (!this.inquiry.loadingDialog.isShowing()) {
                        return;
                    }
                    this.inquiry.trendQuery = new ChartSeries();
                    this.inquiry.trendQuery.code = this.inquiry.priceQuery.title;
                    this.inquiry.trendQuery.index = 7;
                    this.inquiry.trendQuery.count = 1;
                    this.inquiry.trendQuery.limit = ServerConfigHelper.pollSeconds;
                    this.inquiry.trendQuery.status = 0;
                    this.inquiry.dataService.searchTimerGraphics(this.inquiry.trendQuery);
                    MarketUtils.waitForModel(this.inquiry.trendQuery);
                    // A trend status other than 1 opens nothing here either; the test wraps the
                    // launch instead of returning early.
                    if (this.inquiry.trendQuery.status == 1) {
                        if (!this.inquiry.loadingDialog.isShowing()) {
                            return;
                        }
                        Intent localIntent2 = new Intent();
                        localIntent2.setClass(this.activity, DetailTrend.class);
                        Bundle localBundle3 = new Bundle();
                        localBundle3.putSerializable("stockprice", this.inquiry.priceQuery);
                        localBundle3.putSerializable("timergraphics", this.inquiry.trendQuery);
                        localIntent2.putExtras(localBundle3);
                        localIntent2.addFlags(131072);
                        this.activity.startActivity(localIntent2);
                    }
                }
            }
        } catch (QueryTimeoutException localQueryTimeoutException) {
            localQueryTimeoutException.printStackTrace();
            // On timeout the exception's result goes to MarketUtils.retryNetworkRequest only if
            // the activity is a BaseActivity; otherwise just the stack trace is printed.
            if ((this.activity != null) && ((this.activity instanceof BaseActivity))) {
                MarketUtils.retryNetworkRequest((BaseActivity) this.activity, localQueryTimeoutException.getResult());
                return;
            }
        } finally {
            // The finally block runs on every exit, early returns and the timeout path included;
            // clearing model lets InquiryLauncher.search start the next thread.
            this.inquiry.dataService.model = null;
            if (this.inquiry.loadingDialog != null)
                this.inquiry.loadingDialog.dismiss();
        }
    }
}
