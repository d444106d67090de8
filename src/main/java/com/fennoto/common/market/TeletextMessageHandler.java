/*
 * Handler that updates the teletext screen according to msg.what. Message 1 redraws the price
 * detail from activity.stockPrice, 2 adds the expand button, 3 shows the suspension notice, and 4
 * refreshes the title; any other value is ignored. These codes are the same values
 * TeletextPriceLoader sends through activity.uiHandler.
 */
package com.fennoto.common.market;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 分时图页面的消息回调函数.
 * <p>Title: TeletextMessageHandler.java</p>
 * <p>Description: 分时图消息处理函数，用于更新行情、显示停牌提示和延时提示等</p>
 *
 */
final class TeletextMessageHandler extends Handler {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     */
    TeletextMessageHandler(TeletextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1 : // 更新行情
                TeletextActivity.showPriceDetail(this.activity, this.activity.stockPrice);
                break;
            case 2 : // 指数提示
                TeletextActivity.addExpandButton(this.activity);
                break;
            case 3 : // 停牌提示
                // The notice view is built once and kept in activity.hintView, and later
                // suspension messages only make it visible again. Its text, size and position are
                // therefore fixed when it is first created.
                if (this.activity.hintView == null) {
                    int windowHeight = this.activity.getWindowManager().
                        getDefaultDisplay().getHeight();
                    int windowWidth = this.activity.getWindowManager().
                        getDefaultDisplay().getWidth();
                    LinearLayout layout = new LinearLayout(
                            this.activity);
                    this.activity.hintView = new TextView(
                            this.activity);
                    String tipText = this.activity.resources.getString(
                        ServerConfigHelper.getResourceId(
                                this.activity.resources,
                                "teletext_suspended_tips", "string"));
                    this.activity.hintView.setText(tipText);
                    this.activity.hintView.
                        setTextColor(Color.RED);
                    this.activity.hintView.setGravity(Gravity.CENTER);
                    // getDimension returns pixels, so the size is applied in pixel units.
                    float suspendTipSize = activity.resources.getDimension(
                        ServerConfigHelper.getResourceId(
                                this.activity.resources,
                                "sp12", "dimen"));
                    this.activity.hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, suspendTipSize);
                    Paint suspendedPaint = this.activity.hintView.
                        getPaint();
                    // Width and height are measured after the text size is set, so the padding
                    // below centres the notice using its final pixel size.
                    int endWidth = (int) Math.ceil(suspendedPaint.
                        measureText(tipText));
                    Paint.FontMetrics suspendedFM = suspendedPaint.getFontMetrics();
                    int endHeight = (int) Math.ceil(suspendedFM.descent
                            - suspendedFM.top);
                    layout.addView(this.activity.hintView);
                    // The hint is placed by left and top padding inside a wrap-content layout.
                    // Example: a 480 x 800 window and a 96 x 20 px text give a left padding of
                    // (480 - 96) / 2 = 192 and a top padding of (800 - 20) / 2 - 10 = 380, which
                    // lifts the notice 10 px above centre.
                    layout.setPadding((windowWidth - endWidth) / 2,
                        (windowHeight - endHeight) / 2 - 10, 0, 0);
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    // addContentView layers the layout over the existing content instead of
                    // replacing it.
                    this.activity.addContentView(layout, para);
                } else {
                    this.activity.hintView.setVisibility(View.VISIBLE);
                }
                break;
            case 4 : // 延时提示
                this.activity.updateTitle();
                break;
            default :
                break;
        }
    }
}
