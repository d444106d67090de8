/*
 * Runs a stock search off the calling thread for a StockQuery and opens the screen that fits the
 * result, reading and writing the query's shared fields. It fills request through searchCode and
 * blocks until it settles. No stocks posts to the query's handler, one stock leads to a price
 * lookup and the teletext screen, and several lead to the search list.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.service.ServerConfigHelper;

final class SearchThread extends Thread {
    private final Activity activity;
    private StockQuery owner;

    SearchThread(StockQuery query, Activity activity) {
        this.owner = query;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ServerConfigHelper.flagT = false;
        this.owner.dataService.searchCode(this.owner.request);

        try {
            // Blocks until the request settles; a QueryTimeoutException skips every branch below
            // and goes straight to the retry handling.
            MarketUtils.waitForModel(this.owner.request);

            // With any other status nothing is opened and only the finally block runs.
            if (this.owner.request.status == 1) {
                if (this.owner.request.stocks.size() == 0) {
                    // inquiry_empty
                    this.owner.handler.sendEmptyMessage(0);

                } else {
                    if (this.owner.request.stocks.size() == 1) {
                        // Every isShowing check gates navigation on the progress dialog still
                        // being open, so once it has closed no new screen is started.
                        if (this.owner.progressDialog.isShowing()) {
                            Ticket stockcode = (Ticket) this.owner.request.stocks.get(0);

                            this.owner.priceResult = new Attachment();
                            this.owner.priceResult.title = stockcode.code;
                            this.owner.dataService.searchPrice(this.owner.priceResult);

                            MarketUtils.waitForModel(this.owner.priceResult);

                            // The dialog is checked again after the second wait, because it may
                            // have closed while the price lookup ran.
                            if (this.owner.priceResult.status == 1
                                    && this.owner.progressDialog.isShowing()) {
                                Intent searchStock = new Intent();
                                searchStock.addFlags(131072);
                                searchStock.setClass(this.activity, TeletextActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("stockprice", this.owner.priceResult);
                                searchStock.putExtras(bundle);
                                this.activity.startActivity(searchStock);
                                this.activity.finish();
                            }
                        }

                    } else if (this.owner.progressDialog.isShowing()) {
                        Intent intent = new Intent();
                        intent.addFlags(131072);
                        intent.setClass(this.activity, SearchList.class);
                        Bundle b = new Bundle();
                        b.putSerializable("stockcode", this.owner.request);
                        b.putString("nextactivity", "teletext");
                        intent.putExtras(b);
                        this.activity.startActivity(intent);
                        this.activity.finish();
                    }
                }
            }

        } catch (QueryTimeoutException e) {
            e.printStackTrace();

            if (this.activity != null && this.activity instanceof BaseActivity) {
                MarketUtils.retryNetworkRequest((BaseActivity) this.activity, e.getResult());
            }

        } finally {
            // StockQuery.search starts a thread only while dataService.model is null, so clearing
            // it on every path, timeouts included, lets the next search run.
            this.owner.dataService.model = null;
            this.owner.progressDialog.dismiss();
        }
    }
}
