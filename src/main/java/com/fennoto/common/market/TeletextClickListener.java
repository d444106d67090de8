package com.fennoto.common.market;

import android.view.View;

/**
 * 行情报价的回调函数. 行情报价点击一次就会更新一次
 * <p>Title: TeletextClickListener.java</p>
 * <p>Description: 分时图点击时会刷新</p>
 *
 */
final class TeletextClickListener implements View.OnClickListener {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     */
    TeletextClickListener(TeletextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        // Every click expands or collapses the broker queue.
        TeletextActivity.toggleBrokerExpand(this.activity);
    }
}
