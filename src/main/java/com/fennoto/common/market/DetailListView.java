/*
 * Draws the scrolling list of trade detail rows for a DetailList and drives its periodic refresh.
 * The view keeps nearly all of its state on the DetailList. That state includes the row height
 * unitWidth and scrollOffset, which is zero at the top and negative once scrolled. It also
 * includes offsetX, the lowest allowed offset, and autoScroll, which onDraw sets. The constructor
 * either requests an item channel (protocol 1) or starts a polling thread. That thread issues
 * searchTrade and hands the wait to DetailListLoadTask2, whose handler redraws this view. Key and
 * touch scrolling are ignored while ServerConfigHelper.flagT is set.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.a.a;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DetailListView extends View implements Runnable {
    DetailList detailList;
    /**
     * False until the first onDraw. That draw starts the list at offsetX clamped to zero, and
     * later draws keep whatever offset scrolling has set.
     */
    private boolean initialized;

    // 构建函数
    public DetailListView(DetailList detailList, Context context) {
        super(context);
        this.detailList = detailList;
        this.setFocusable(true);
        this.setLongClickable(true);

        // Marks the list active. The polling loop in run() ends once isActive turns false.
        this.detailList.isActive = true;

        // Created here on the constructing thread. DetailListLoadTask2 sends to it from its worker
        // thread.
        this.detailList.handler = new DetailListRefreshHandler(this);

        // Protocol 1 requests the item channel once, with this list as the current activity.
        // Otherwise a polling thread runs only if reconnectSeconds is positive, so zero means no
        // automatic refresh.
        if (ServerConfigHelper.protocolVersion == 1) {
            this.detailList.dataService.currActivity = this.detailList;
            this.detailList.dataService.requestItemChannel(this.detailList.trade.name, 1, 1);
        } else if (ServerConfigHelper.reconnectSeconds > 0) {
            new Thread(this).start();
        }
    }

    // 绘制成交明细列表
    @Override
    protected final void onDraw(Canvas canvas) {
        // scrollIndex holds the visible height of the detail layout. It is the bottom limit both
        // for drawing rows and for accepting touches.
        this.detailList.scrollIndex = this.detailList.detailLayout.getHeight();

        // 设置不可见区域
        this.detailList.offsetX = this.detailList.scrollIndex / this.detailList.unitWidth * this.detailList.unitWidth
                - this.detailList.unitWidth * this.detailList.trade.items.size();

        // offsetX is the whole-row part of the visible height minus the height of all rows. For
        // example, height 500, unitWidth 40 and 20 items give 480 - 800 = -320. With few rows the
        // result is positive, which is why the first offset is clamped to zero.
        if (!initialized) {
            this.detailList.scrollOffset = this.detailList.offsetX;
            if (this.detailList.scrollOffset > 0)
                this.detailList.scrollOffset = 0;
            this.initialized = true;
        }

        AdjustedDay adjustedDay;

        String strOpen;
        String strClose;

        int index = 0;
        // Each row's text baseline sits one unitWidth below the running y. A negative offset
        // therefore pushes the first rows above the top edge.
        int y = this.detailList.scrollOffset + this.detailList.unitWidth;
        // Middle of the screen; each open value is centred on it.
        int x = this.detailList.screenWidth >> 1;

        // A negative offset means rows are hidden above. A red up marker is drawn at the top at
        // 1.1 times the text size, and the size is restored afterwards.
        if (this.detailList.scrollOffset < 0) {
            this.detailList.textPaint.setColor(this.detailList.res.getColor(ServerConfigHelper.getResourceId(
                    this.detailList.res, "red", "color")));
            this.detailList.textPaint.setTextSize(this.detailList.textSize * 1.1F);
            canvas.drawText("︽", this.detailList.screenWidth >> 1, this.detailList.textHeight >> 1,
                    this.detailList.textPaint);
            this.detailList.textPaint.setTextSize(this.detailList.textSize);
        }

        int len = this.detailList.trade.items.size();

        // The top separator is drawn only when there is at least one row.
        if (len > 0) {
            this.detailList.textPaint.setColor(this.detailList.res.getColor(ServerConfigHelper.getResourceId(
                    this.detailList.res, "line_color", "color")));
            canvas.drawLine(0, y - this.detailList.textHeight + this.detailList.halfDigitWidth,
                    this.detailList.screenWidth, y - this.detailList.textHeight + this.detailList.halfDigitWidth,
                    this.detailList.textPaint);
        }

        for (; index < len; index++) {
            if (index < this.detailList.trade.items.size()) {
                adjustedDay = (AdjustedDay) this.detailList.trade.items.get(index);

                strOpen = a.a(adjustedDay.open, this.detailList.accuracy);
                strClose = a.a(a.a(adjustedDay.close, true), 7);

                this.detailList.textPaint.setColor(this.detailList.res.getColor(ServerConfigHelper.getResourceId(
                        this.detailList.res, "white", "color")));

                // The time field is appended as a character, after a space, only when it is a
                // printable ASCII code from 32 to 126. Otherwise only the date is drawn.
                canvas.drawText(a.a(adjustedDay.date) + (adjustedDay.time >= 32 && adjustedDay.time <= 126 ? " "
                        + (char) (adjustedDay.time) : ""), this.detailList.halfDigitWidth, y, this.detailList.textPaint);
                // The open value is coloured by comparing it with trade.change: below uses status
                // colour 1, above uses 0 and equal uses 2. In each case retryCount selects the
                // colour set.
                if (adjustedDay.open < this.detailList.trade.change)
                    this.detailList.textPaint.setColor(ServerConfigHelper.getStatusColor(this.detailList.res,
                            ServerConfigHelper.retryCount, 1));
                else if (adjustedDay.open > this.detailList.trade.change)
                    this.detailList.textPaint.setColor(ServerConfigHelper.getStatusColor(this.detailList.res,
                            ServerConfigHelper.retryCount, 0));
                else
                    this.detailList.textPaint.setColor(ServerConfigHelper.getStatusColor(this.detailList.res,
                            ServerConfigHelper.retryCount, 2));
                canvas.drawText(strOpen, x - ((int) this.detailList.textPaint.measureText(strOpen) >> 1), y,
                        this.detailList.textPaint);

                this.detailList.textPaint.setColor(ServerConfigHelper.getStatusColor(this.detailList.res,
                        ServerConfigHelper.retryCount, 2));
                // Close text is right-aligned, leaving one and a half digit widths for the arrow
                // column.
                canvas.drawText(strClose, this.detailList.screenWidth - this.detailList.textPaint.measureText(strClose)
                        - this.detailList.digitWidth - this.detailList.halfDigitWidth, y, this.detailList.textPaint);

                // A count of 1 draws a down arrow in colour 1, and a count of 2 draws an up arrow
                // in colour 0. Any other count draws no arrow.
                if (adjustedDay.count == 1) {
                    this.detailList.textPaint.setColor(ServerConfigHelper.getStatusColor(this.detailList.res,
                            ServerConfigHelper.retryCount, 1));
                    canvas.drawText("↓", this.detailList.screenWidth - this.detailList.halfDigitWidth
                            - this.detailList.digitWidth, y, this.detailList.textPaint);
                } else if (adjustedDay.count == 2) {
                    this.detailList.textPaint.setColor(ServerConfigHelper.getStatusColor(this.detailList.res,
                            ServerConfigHelper.retryCount, 0));
                    canvas.drawText("↑", this.detailList.screenWidth - this.detailList.halfDigitWidth
                            - this.detailList.digitWidth, y, this.detailList.textPaint);
                }

                y += this.detailList.unitWidth;

                this.detailList.textPaint.setColor(this.detailList.res.getColor(ServerConfigHelper
                        .getResourceId(this.detailList.res, "line_color", "color")));
                canvas.drawLine(0, y - this.detailList.textHeight + this.detailList.halfDigitWidth,
                        this.detailList.screenWidth, y - this.detailList.textHeight
                                + this.detailList.halfDigitWidth, this.detailList.textPaint);

                // Drawing stops once the next baseline passes the visible height. If rows remain,
                // a red down marker is drawn and autoScroll is cleared. If the last row was just
                // drawn, autoScroll is set instead.
                if (y > this.detailList.scrollIndex) {
                    if (index < (len - 1)) {
                        this.detailList.textPaint.setColor(this.detailList.res.getColor(ServerConfigHelper
                                .getResourceId(this.detailList.res, "red", "color")));
                        this.detailList.textPaint.setTextSize(this.detailList.textSize * 1.1F);
                        canvas.drawText("︾", this.detailList.screenWidth >> 1, y
                                - (this.detailList.textHeight >> 1) + this.detailList.halfDigitWidth,
                                this.detailList.textPaint);
                        this.detailList.textPaint.setTextSize(this.detailList.textSize);
                        this.detailList.autoScroll = false;
                        return;
                    }
                    this.detailList.autoScroll = true;
                    return;
                }
            }
        }
    }

    // 按键事件处理
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (ServerConfigHelper.flagT) // 如果正在数据请求
            return result;

        // The superclass result is what gets returned, so scrolling by itself does not mark the
        // key as handled.
        result = super.onKeyDown(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up makes the offset one row more negative, floored at offsetX so the last row
                // cannot scroll past view.
                this.detailList.scrollOffset -= this.detailList.unitWidth;
                if (this.detailList.scrollOffset < this.detailList.offsetX)
                    this.detailList.scrollOffset = this.detailList.offsetX;
                this.postInvalidate();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down moves back toward the top, capped at zero.
                this.detailList.scrollOffset += this.detailList.unitWidth;
                if (this.detailList.scrollOffset > 0)
                    this.detailList.scrollOffset = 0;
                this.postInvalidate();
                break;
        }

        return result;
    }

    // 触摸事件处理
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (ServerConfigHelper.flagT) // 如果正在数据请求
            return result;

        int action = event.getAction();
        int y = (int) event.getY();

        // Touches below the list area get no handling and return false.
        if (y <= this.detailList.scrollIndex) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // visibleCount stores the y where the drag was last applied, not a count.
                    this.detailList.visibleCount = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!ServerConfigHelper.flagT) // 如果未在数据请求
                    {
                        // Only whole rows of finger travel count. With unitWidth 40, a drag from y
                        // 100 to 185 gives 85 / 40 = 2 rows.
                        int relY = Math.abs(y - this.detailList.visibleCount) / this.detailList.unitWidth;
                        if (relY > 0) {
                            // Dragging down scrolls toward the top. Dragging up scrolls only when
                            // offsetX is negative, meaning the rows overflow the view.
                            if (y > this.detailList.visibleCount) {
                                this.detailList.scrollOffset += relY * this.detailList.unitWidth;
                                if (this.detailList.scrollOffset > 0)
                                    this.detailList.scrollOffset = 0;
                            } else {
                                if (this.detailList.offsetX < 0) {
                                    this.detailList.scrollOffset -= relY * this.detailList.unitWidth;
                                    if (this.detailList.scrollOffset < this.detailList.offsetX)
                                        this.detailList.scrollOffset = this.detailList.offsetX;
                                }
                            }
                            // The anchor moves only by the rows actually used. In the example it
                            // becomes 180, so the leftover 5 pixels count toward the next move.
                            this.detailList.visibleCount += (y > this.detailList.visibleCount ? relY : -relY)
                                    * this.detailList.unitWidth;
                        }
                        this.postInvalidate();
                    }
                    break;
            }

            // Returning true consumes the gesture, so the view keeps receiving the move events
            // after the down event.
            super.onTouchEvent(event);
            result = true;
        }

        return result;
    }

    // 执行方法修改行情列表的刷新事项
    @Override
    public final void run() {
        try {
            // Poll interval in milliseconds. The loop sleeps first, so the first refresh comes one
            // full interval after start.
            int reconnectSeconds = ServerConfigHelper.reconnectSeconds * 1000;
            while (this.detailList.isActive) {
                Thread.sleep(reconnectSeconds);

                // isActive is checked again after the sleep, so a list deactivated during the wait
                // sends no request.
                if (!this.detailList.isActive)
                    break;

                // A request starts only when no model is pending and loadHandler is null. On
                // timeout, DetailListLoadTask2 resets the model so polling can resume.
                if (this.detailList.dataService.model == null && this.detailList.loadHandler == null) // 如果未在数据请求
                {
                    // The shared trade object is reset (rank from requestSeq, status 0) before
                    // searchTrade reuses it. A worker thread then waits for the reply.
                    this.detailList.trade.rank = ServerConfigHelper.requestSeq;
                    this.detailList.trade.status = 0;
                    this.detailList.dataService.searchTrade(this.detailList.trade);

                    new Thread(new DetailListLoadTask2(this)).start();
                }
            }

            // 停止刷新后,释放请求结果
            if (!ServerConfigHelper.flagT) {
                // After the loop ends, a successful result still held in the model is dropped
                // unless flagT is set.
                if (this.detailList.dataService.model != null && this.detailList.dataService.model.status == 1)
                    this.detailList.dataService.model = null;
            }
        } catch (Exception e) {
            String message = "e:" + e;
        }
    }
}
