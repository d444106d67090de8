/*
 * Background thread that fetches funds and holdings in one service call and stores both results on
 * the activity. It fills in the holding names, then posts message 0 for FundsResultHandler to
 * render.
 */
package com.fennoto.ffg.trade;

import android.support.v4.a.a;

import com.fennoto.ffg.trade.data.CurrencyList;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.ffg.trade.rsaservice.TradeProtocolCodec;
import com.fennoto.trade.service.TradeService;

import java.util.Map;

/**
 * 资金余额查询.
 */
final class FundsDataLoader extends Thread {
    /**
     * 活动对象.
     */
    private FundsActivity activity;
    /**
     * 构造.
     */
    FundsDataLoader(FundsActivity activity) {
        this.activity = activity;
    }
    /**
     * 线程运行.
     */
    @Override
    public final void run() {
        Map response = TradeService.getInstance(0).queryFundsAndHoldingStock(null);
        this.activity.fundsData = (CurrencyList) a.a(response, CurrencyList.class);
        this.activity.fundsRecord = (ReportList) a.a(response, ReportList.class);
        //补充股票名称，市场，市场名称
        TradeProtocolCodec.fillHoldingNames(this.activity.fundsRecord);
        // Sent only after both fields are assigned, because the handler reads fundsData and
        // fundsRecord when it processes what 0.
        this.activity.handler.sendEmptyMessage(0);
    }
}
