/*
 * Header strip of a price detail screen, drawn entirely in onDraw with PriceDetail's shared
 * textPaint, text size and spacing. It shows the display name, a server-time stamp, and the last
 * price with an arrow colored against referencePrice. It also shows an optional volume figure, the
 * change and rate values with labels, and a ten_price/five_price toggle at the bottom right.
 * Tapping the toggle flips PriceDetail.needsRefresh and redraws this view and chartView. Several
 * items appear only when stockPrice.title starts with N or n.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.a.a;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import com.fennoto.common.market.model.TradeRecord;
import com.fennoto.common.market.service.ServerConfigHelper;

final class SwitchMenuView extends View implements View.OnTouchListener {
    private PriceDetail priceDetail;
    // 切换到5档的颜色
    private int lineColor = 0xff999999;
    // 切换到10档的颜色
    private int highlightColor = Color.parseColor("#33B5E5");
    // 是否允许切换
    private boolean touchEnabled = false;

    /**
     * Registers itself as its own touch listener, so onTouch receives every event on this view.
     */
    public SwitchMenuView(PriceDetail priceDetail, Context context) {
        super(context);
        this.priceDetail = priceDetail;
        super.setOnTouchListener(this);
    }

    /**
     * Only when true does onDraw paint the toggle and onTouch act on taps; it starts false and
     * takes effect on the next redraw.
     */
    public final void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * textPaint is shared with PriceDetail, so each step sets its own color, size and style before
     * drawing. The method ends by resetting the paint to white at textSize.
     */
    @Override
    protected final void onDraw(Canvas c) {
        String text;
        Rect bound = new Rect();
        // bound first holds the view's own rectangle. It is later reused for the toggle label and
        // then for the change value, so bound.width() means different things at different points.
        getDrawingRect(bound);
        // 获取整个视图的标尺
        int w = bound.width();
        int h = bound.height();

        // 开始绘图
        priceDetail.textPaint.setColor(lineColor);
        // 底部分隔线
        c.drawLine(0, h - 1, w, h - 1, priceDetail.textPaint);
        // needsRefresh true shows the ten_price label and false shows five_price; onTouch toggles
        // this flag.
        if (priceDetail.needsRefresh) {
            text = priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "ten_price", "string"));
        } else {
            text = priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "five_price", "string"));
        }
        priceDetail.textPaint.setColor(highlightColor);
        // From here bound holds the label's text box, not the view's. arrowWidth is that width
        // plus four digitGap and later keeps the change value clear of the toggle.
        bound = priceDetail.getTextBounds(text, priceDetail.textSize);
        float arrowWidth = bound.width() + priceDetail.digitGap * 4;
        // 切换按钮右下角的三角标记
        Path arrowPath = new Path();
        // The triangle runs from (w − 2·digitGap, h − 2) to the right edge at half the label
        // height above the bottom, then down to (w, h − 2). For example, w 480, digitGap 5, label
        // height 20 and h 90 give (470, 88), (480, 80), (480, 88).
        arrowPath.moveTo(w - priceDetail.digitGap * 2, h - 2);
        arrowPath.lineTo(w, h - (bound.height() >> 1));
        arrowPath.lineTo(w, h - 2);
        arrowPath.close();

        priceDetail.textPaint.setStyle(Paint.Style.FILL);
        priceDetail.textPaint.setColor(lineColor);
        if (touchEnabled) {
            // The label is right-aligned two digitGap from the edge, leaving room for the
            // triangle, with its baseline a quarter of the label height above the bottom.
            c.drawText(text, w - bound.width() - priceDetail.digitGap * 2, h - (bound.height() >> 2), priceDetail.textPaint);
            c.drawPath(arrowPath, priceDetail.textPaint);
        }
        priceDetail.textPaint.setStyle(Paint.Style.STROKE);

        // 转向图标前面的名称等详细资料
        String displayName = priceDetail.getDisplayName();
        // The name uses two thirds of textSize in integer math: textSize 30 gives (30<<1)/3 = 20,
        // and 31 also gives 20.
        Rect nameBound = priceDetail.getTextBounds(displayName, ((int) priceDetail.textSize << 1) / 3);
        // reset clears the FILL/STROKE style and color set above before the paint switches to
        // small white text.
        priceDetail.textPaint.reset();
        priceDetail.textPaint.setTextSize(((int) priceDetail.textSize << 1) / 3);
        priceDetail.textPaint.setColor(Color.WHITE);
        c.drawText(displayName, priceDetail.digitGap, nameBound.height() + priceDetail.digitGap, priceDetail.textPaint);

        // 修改日期格式
        SimpleDateFormat format = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        // Formatting in GMT makes the stamp show exactly current time minus serverTimeOffset with
        // no device zone applied; EST is appended as plain text.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        format.applyPattern("yyyy-MM-dd HH:mm ");
        double serverTime = System.currentTimeMillis() - ServerConfigHelper.serverTimeOffset;
        // format accepts the double as a Number of milliseconds.
        String seconds = format.format(serverTime);
        String dataFormat = seconds + "EST";
        // 转向图标前面的名称等详细资料 开始
        if (ServerConfigHelper.serverTimeOffset != 0 && ('N' == priceDetail.stockPrice.title.charAt(0) || 'n' == priceDetail.stockPrice.title.charAt(0))) {
            c.drawText(dataFormat, priceDetail.digitGap, h - 2, priceDetail.textPaint);
        }
        // 转向图标前面的名称等详细资料 结束

        // 记录颜色渲染时用到的颜色
        int colorStyle = 0;
        // 涨跌箭头
        String styleText = "";
        // The comparison with referencePrice picks the up or down color and arrow; equal values keep color 0
        // and no arrow.
        if (priceDetail.lastPrice > priceDetail.referencePrice) {
            // The last argument selects the color for a rise (0) or a fall (1); retryCount is
            // passed through unchanged.
            colorStyle = ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 0);
            styleText = "↑";
        } else if (priceDetail.lastPrice < priceDetail.referencePrice) {
            colorStyle = ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 1);
            styleText = "↓";
        }

        // 显示出来的价格、美金字样 开始
        String amountString = a.a(priceDetail.lastPrice, priceDetail.decimalPlaces);
        String commaString = a.a(amountString, 7);
        // The price is measured at twice textSize, the size used to draw it, so its box places the
        // USD text and the arrow.
        Rect priceBound = priceDetail.getTextBounds(commaString, priceDetail.textSize * 2.0F);
        if ('N' == priceDetail.stockPrice.title.charAt(0) || 'n' == priceDetail.stockPrice.title.charAt(0)) {
            // USD is drawn at the top left with the paint still at name size and white, before the
            // size changes.
            c.drawText("USD", priceDetail.digitGap, priceBound.height(), priceDetail.textPaint);
        }

        priceDetail.textPaint.setTextSize(priceDetail.textSize * 2);
        priceDetail.textPaint.setColor(colorStyle);
        // The price x is half the width of bound, which still holds the toggle label box rather
        // than the view.
        c.drawText(commaString, bound.width() >> 1, (nameBound.height() >> 1) + priceDetail.digitGap + priceBound.height(), priceDetail.textPaint);
        // 显示出来的价格、美金字样 结束

        // 实际显示出的涨跌箭头
        priceDetail.textPaint.setTextSize(priceDetail.textSize * 4 / 3);
        // The arrow sits right of the price, at price x plus price width plus two digitGap, drawn
        // at 4/3 textSize. An unchanged price leaves styleText empty, so nothing is drawn.
        c.drawText(styleText, (bound.width() >> 1) + priceBound.width() + priceDetail.digitGap * 2, (nameBound.height() >> 1)
                + priceBound.height(), priceDetail.textPaint);

        // 显示盘口买卖盘总量 开始
        if (!(priceDetail.stockPrice.payload instanceof TradeRecord) && ('N' == priceDetail.stockPrice.title.charAt(0) || 'n' == priceDetail.stockPrice.title.charAt(0))) {
            double buyAmount;
            // bidVolumes[4] above 1,000,000 is divided by 100, so 2,500,000 becomes 25,000.0;
            // smaller values pass unchanged. bidVolumes needs at least five entries.
            if (priceDetail.bidVolumes[4] > 1000000) {
                buyAmount = priceDetail.bidVolumes[4] / 100.0;
            } else {
                buyAmount = priceDetail.bidVolumes[4];
            }
            // 获取买入的总量
            int topStockVolumes = a.a(priceDetail.resources, buyAmount);
            String sellStockVolumes = priceDetail.resources.getString(topStockVolumes);
            // The offset uses displayName's box at name size; the volume string itself is not
            // measured.
            Rect volumeBound = priceDetail.getTextBounds(displayName, ((int) priceDetail.textSize << 1) / 3);
            priceDetail.textPaint.reset();
            priceDetail.textPaint.setTextSize(((int) priceDetail.textSize << 1) / 3);
            priceDetail.textPaint.setColor(Color.WHITE);
            // x is a quarter of the label width plus the price width plus two digitGap, minus the
            // name width.
            c.drawText(sellStockVolumes, (bound.width() >> 2) + priceBound.width() + priceDetail.digitGap * 2 - volumeBound.width(),
                    volumeBound.height() + priceDetail.digitGap, priceDetail.textPaint);
        }
        // 显示盘口买卖盘总量 结束

        String trans = a.a(priceDetail.changeText, 8);
        // bound now holds the change text box. spaceLefter would right-align it one digitGap from
        // the edge, and subLeft moves it left by arrowWidth to clear the toggle. For example, 480
        // − 60 − 5 − 70 gives 345.
        bound = priceDetail.getTextBounds(trans, priceDetail.textSize);
        int spaceLefter = w - bound.width() - priceDetail.digitGap;
        float subLeft = (spaceLefter) - arrowWidth;
        // The change row's baseline is two digitGap above the bottom.
        float paintY = h - (priceDetail.digitGap) * 2;
        // 涨跌数值
        priceDetail.textPaint.setColor(colorStyle);
        priceDetail.textPaint.setTextSize(priceDetail.textSize);
        c.drawText(trans, subLeft, paintY, priceDetail.textPaint);

        priceDetail.textPaint.setColor(Color.WHITE);
        String numCsv = priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "rise_down", "string"));
        // 涨跌标签放在涨跌数值左侧
        Rect riceDown = priceDetail.getTextBounds(numCsv, priceDetail.textSize);
        // The label ends two digitGap before the value: x = subLeft − 2·digitGap − label width.
        float upDownWidth = subLeft - (priceDetail.digitGap * 2) - riceDown.width();

        c.drawText(numCsv, upDownWidth, paintY, priceDetail.textPaint);
        // The rate row's baseline is 1.5 label heights from the top, so a height of 20 gives 30.
        float priceY = riceDown.height() + (riceDown.height() >> 1);

        priceDetail.textPaint.setColor(Color.WHITE);
        String dotCsv = priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "rise_rate", "string"));
        // 涨跌幅标签
        Rect riceDownRate = priceDetail.getTextBounds(dotCsv, priceDetail.textSize);
        // The rate label reuses upDownWidth so both label rows line up on the left.
        c.drawText(dotCsv, upDownWidth, priceY, priceDetail.textPaint);
        // The rate value starts one digitGap after its label.
        float riseDowmX = upDownWidth + riceDownRate.width() + priceDetail.digitGap;
        String buss = a.a(priceDetail.percentText, 8);
        Rect upDown = priceDetail.getTextBounds(buss, priceDetail.textSize);
        // 输出显示出来的涨跌幅度数据信息
        priceDetail.textPaint.setColor(colorStyle);
        c.drawText(buss, riseDowmX, priceY, priceDetail.textPaint);
        // Leaves textPaint white at textSize for PriceDetail's other drawing.
        priceDetail.textPaint.reset();
        priceDetail.textPaint.setTextSize(priceDetail.textSize);
        priceDetail.textPaint.setColor(Color.WHITE);

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always takes the full screenWidth at three lineSpacing
        // tall.
        setMeasuredDimension(priceDetail.screenWidth, priceDetail.lineSpacing * 3);
    }

    /**
     * Returns true for every event, even when touchEnabled is false, so all touches count as
     * handled here.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 切换菜单标识符
        String upValue = priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "ten_price", "string"));
        // 获取切换按钮的宽度和高度
        Rect bound = priceDetail.getTextBounds(upValue, priceDetail.textSize);
        if (touchEnabled) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 当用户抬起按钮的时候获取相关坐标
                    float x = event.getX();
                    float y = event.getY();
                    // A release counts only right of width − label width − 4·digitGap, the same
                    // span as arrowWidth in onDraw. It must also be above 3·lineSpacing, the
                    // view's height.
                    if (x > (getWidth() - (bound.width()) - priceDetail.digitGap * 4) && y < priceDetail.lineSpacing * 3) {
                        // 画布弹起重画推算
                        priceDetail.touchY = 0;
                        // Switching from ten to five accepts any y inside the hit area. Switching
                        // to ten needs y strictly between 1.5 and 3 label heights, so a label
                        // height of 20 gives 30 < y < 60.
                        if (priceDetail.needsRefresh) {
                            priceDetail.needsRefresh = false;
                            postInvalidate();
                            // Both this view and chartView are invalidated so they repaint
                            // together after each toggle.
                            priceDetail.chartView.postInvalidate();
                        } else if (y > (bound.height() + (bound.height() >> 1)) && y < bound.height() * 3) {
                            priceDetail.needsRefresh = true;
                            postInvalidate();
                            priceDetail.chartView.postInvalidate();
                        }
                    }
                    break;
            }
        }
        return true;
    }
}
