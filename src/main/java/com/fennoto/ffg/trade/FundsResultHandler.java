/*
 * Runs on the handler's thread after FundsDataLoader posts message 0. It turns the holdings in
 * fundsRecord into a grid of cell values for dataTable and dismisses the progress dialog. It then
 * shows exactly one outcome: either an error message or a redraw of fundsView. Any exception while
 * filling the grid is caught, and the table then receives null.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;
import android.support.v4.a.a;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.HoldingInfo;

/**
 * 资金余额查询结果处理.
 */
final class FundsResultHandler extends Handler {
    /**
     * Used for access classes' fields or methods.
     */
    private FundsActivity activity;
    /**
     * 构造.
     * @param activity FundsActivity
     */
    FundsResultHandler(FundsActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread. It
        // should therefore be created on the thread that owns the activity's views, since it
        // updates them.
        super();
        this.activity = activity;
    }
    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                    CharSequence[][] rst = null;            
                    try {
                        // The grid is filled only when the record exists, its code is "1" and it
                        // has at least one item; otherwise rst stays null. Example: code "1" with
                        // two items and 13 titles gives a 2 by 13 array.
                        if (this.activity.fundsRecord != null
                            && "1".equals(
                                this.activity.fundsRecord.code) 
                            && this.activity.fundsRecord.getItems().size() > 0) {
                            int s = this.activity.fundsRecord.getItems().size();
                            // Column 12 is written below, so titles needs at least 13 entries.
                            // With fewer, the write throws an index exception, and the catch turns
                            // the grid into null.
                            rst = new CharSequence[s][this.activity.titles.length];
                            //填充具体的数据
                            for (int i = 0; i < s; i++) {
                                HoldingInfo item = 
                                    (HoldingInfo) this.activity.fundsRecord.items.get(i);
                                double lastPrice = 0;
                                double lastAmount = 0;
                                String costPrice = item.avgCost;
                                //代码、名称、市场、币种
                                rst[i][0] = item.symbol;
                                rst[i][1] = item.name;
                                // The raw market code is also passed as the default, so a code
                                // with no translation shows as itself. The currency in column 12
                                // is handled the same way.
                                rst[i][2] = TradeMessages.translateMarket(
                                    this.activity.resources, item.market, item.market);
                                rst[i][12] = TradeMessages.translateCcy(
                                        this.activity.resources, item.currency, item.currency);
                                //数量、成本价、市值
                                rst[i][3] = a.a(
                                        "" + item.getVolume(), ServerConfigHelper.languageMode, false);
                                rst[i][4] = a.a(
                                    a.a(costPrice, 0.0), 3);
                                rst[i][5] = a.a(item.getVolumeChange(), false);
                                rst[i][6] = a.a(item.getMarketValue(), true);
                                //最新价、盈亏、盈亏比
                                rst[i][7] = a.a(
                                    a.a(item.lastPrice, lastPrice), 3);
                                rst[i][9] = a.a(item.getProfit(), true);
                                rst[i][8] = a.a(
                                    a.a(item.getChangePercent(3), lastAmount), 2);
                                rst[i][10] = a.a(item.totalAmount, ServerConfigHelper.languageMode, true);
                                rst[i][11] = a.a(item.quantity, ServerConfigHelper.languageMode, true);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        rst = null;
                    }
                    // Null is passed here as well after an empty, failed or non-success response.
                    this.activity.dataTable.setCellValues(rst);
                    this.activity.dataTable.initUI2(false);
                    //关闭进度框
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    // Checked in this order: a missing record shows "-32", and a record code other
                    // than "1" shows that code. The same two checks then run on fundsData, and a
                    // null code counts as success. Example: a record code of "0" shows "0", and
                    // fundsData is never checked.
                    if (this.activity.fundsRecord == null) {
                        TradeMessages.showMessage(this.activity, "-32");
                    } else if (this.activity.fundsRecord.code != null
                        && !"1".equals(this.activity.fundsRecord.code)) {
                        TradeMessages.showMessage(this.activity, this.activity.fundsRecord.code);
                    } else if (this.activity.fundsData == null) {
                        TradeMessages.showMessage(this.activity, "-32");
                    } else if (this.activity.fundsData.code != null
                        && !"1".equals(this.activity.fundsData.code)) {
                        TradeMessages.showMessage(this.activity, this.activity.fundsData.code);
                    } else {
                        this.activity.fundsView.postInvalidate();
                    }
                    break;
                }
            default:
                break;
        }
    }
}
