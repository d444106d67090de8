/*
 * TextView subclass that paints the delayed broker-queue notice itself in onDraw rather than
 * through setText. Each draw reloads up to four strings from resources, colours the view's own
 * paint, and centres every line horizontally by its measured width.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 分时图的延时提示的绘制函数,在分时图内部通过canvas的绘制函数来实现的.
 * <p>Title: TeletextDelayTipView.java</p>
 * <p>Description: 分时图中盘口部分延迟播报信息的提示栏类文件 </p>
 *
 */
final class TeletextDelayTipView extends TextView {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     * @param context Context 数据上下文
     */
    TeletextDelayTipView(TeletextActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getMeasuredWidth();

        String top1 = this.activity.resources.getString(
            ServerConfigHelper.getResourceId(this.activity.resources,
                "teletext_brokerlist_delay_tip1", "string"));
        String top2 = this.activity.resources.getString(
            ServerConfigHelper.getResourceId(this.activity.resources,
                "teletext_brokerlist_delay_tip2", "string"));
        String bottom1 = "";
        String bottom2 = "";
        // The lower pair of lines is filled only for a stock that is neither an index nor in
        // trade-record mode. Otherwise bottom1 and bottom2 stay empty and draw nothing visible.
        if (!this.activity.isTradeRecord && !this.activity.isIndex
                && this.activity.isStock) {
            bottom1 = this.activity.resources.getString(
                ServerConfigHelper.getResourceId(this.activity.resources,
                    "teletext_brokerlist_delay_tip3", "string"));
            bottom2 = this.activity.resources.getString(
                ServerConfigHelper.getResourceId(this.activity.resources,
                    "teletext_brokerlist_delay_tip4", "string"));
        }
        Paint paint = getPaint();
        paint.setColor(this.activity.resources.getColor(
            ServerConfigHelper.getResourceId(this.activity.resources,
                "teletext_delay_tip_fg", "color")));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One line step is the distance from the font's top to its descent, rounded up, and
        // baselines sit at steps 1, 3, 5 and 6. With a 20 px step the lines land at y = 20, 60,
        // 100 and 120, leaving a blank step between each of the first three.
        int delayTexty = (int) Math.ceil(fm.descent - fm.top);
        float offsetTop1 = paint.measureText(top1);
        float offsetTop2 = paint.measureText(top2);
        float offsetBottom1 = paint.measureText(bottom1);
        float offsetBottom2 = paint.measureText(bottom2);

        // Centring example: with a 300 px view and a 120 px string, x = (300 - 120) / 2 = 90.
        canvas.drawText(top1, (viewWidth - offsetTop1) / 2, delayTexty, paint);
        canvas.drawText(top2, (viewWidth - offsetTop2) / 2, delayTexty * 3,
            paint);
        canvas.drawText(bottom1, (viewWidth - offsetBottom1) / 2,
            delayTexty * 5, paint);
        canvas.drawText(bottom2, (viewWidth - offsetBottom2) / 2,
            delayTexty * 6, paint);
    }
}
