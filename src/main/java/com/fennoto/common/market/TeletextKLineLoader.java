/*
 * Background thread started from the teletext screen that fetches K-line data and opens
 * KLineActivity with it. It calls searchKLine on the shared dataService, waits on the given
 * ListResult, then passes the filled object in the intent extras along with ids, title, precision
 * and the calling class. The finally block resets dataService.model to null and closes the
 * progress dialog whether the wait succeeded or timed out.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 点击分时图的K线图按钮之后的线程处理.
 * <p>Title: TeletextKLineLoader.java</p>
 * <p>Description: 分时图点击K线线程后将数据传递到K线图页面显示相关的K线图数据</p>
 *
 */
final class TeletextKLineLoader extends Thread {
    private TeletextActivity activity;
    /**
     * The same ListResult instance is handed to the search, waited on, and then serialized into
     * the intent, so it must be the object the search fills.
     */
    private final ListResult kline;
    private final boolean  sensorResume;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     * @param kline ListResult K线图实例
     * @param sensorResume boolean 传给K线页面的isSensorResume标志
     */
    TeletextKLineLoader(TeletextActivity activity, ListResult kline,
            boolean sensorResume) {
        super();
        this.activity = activity;
        this.kline = kline;
        this.sensorResume = sensorResume;
    }

    @Override
    public final void run() {
        ServerConfigHelper.flagT = false;
        this.activity.dataService.searchKLine(this.kline);
        try {
            MarketUtils.waitForModel(this.kline);
            if (this.activity.progressHelper != null) {
                // The K-line page opens only while the progress dialog is showing, so a result
                // that arrives after it was closed is dropped. It also opens nothing when
                // progressHelper is null.
                if (this.activity.progressHelper.isShowing()) {
                    Intent intent = new Intent();
                    intent.setClass(this.activity, KLineActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putStringArray("ids", this.activity.ids);
                    mBundle.putString("title", this.activity.title);
                    mBundle.putSerializable("kline", this.kline);
                    mBundle.putBoolean("isSensorResume", this.sensorResume);
                    // The caller's class goes in as prevClass, and sensorResume is forwarded
                    // unchanged as isSensorResume.
                    mBundle.putSerializable("prevClass", this.activity.getClass());
                    mBundle.putInt("accuracy", this.activity.decimalPlaces);
                    intent.putExtras(mBundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    this.activity.startActivity(intent);
                }
            }
        } catch (QueryTimeoutException e) {
            // On timeout, the exception's result goes to onDataChanged and no K-line page is
            // opened.
            this.activity.onDataChanged(e.getResult());
            e.printStackTrace();
        } finally {
            this.activity.dataService.model = null;
            if (this.activity.progressHelper != null) {
                this.activity.progressHelper.dismiss();
            }
        }
    }
}
