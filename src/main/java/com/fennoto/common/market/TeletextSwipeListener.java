/*
 * Turns touches on the teletext view into two actions. A horizontal swipe of more than 30 pixels
 * in either direction toggles both broker views between code-only and normal display, and anything
 * else counts as a tap that expands or collapses the brokers. The press position and a moved flag
 * carry over between the events of one gesture.
 */
package com.fennoto.common.market;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.fennoto.common.common.component.DisplayStyle;

final class TeletextSwipeListener implements View.OnTouchListener {
    private TeletextActivity activity;
    private Point downPoint;
    /**
     * Set by any move and cleared on release, so a press with no move between down and up is
     * always a tap.
     */
    private boolean moved;

    TeletextSwipeListener(TeletextActivity activity) {
        this.activity = activity;
        this.downPoint = new Point(0, 0);
        this.moved = false;
    }

    private void toggleDisplayStyle() {
        // 锁定时不切换显示方式
        if (!this.activity.isTradeRecord && !this.activity.isIndex) {
            DisplayStyle disStyle = this.activity.buyBrokerView.getDisplayStyle();

            if (disStyle == DisplayStyle.DISPLAY_CODE_ONLY) {
                this.activity.buyBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_NORMAL);
                this.activity.sellBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_NORMAL);

            } else if (disStyle == DisplayStyle.DISPLAY_NORMAL) {
                this.activity.buyBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_CODE_ONLY);
                this.activity.sellBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_CODE_ONLY);
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downPoint.x = x;
                this.downPoint.y = y;
                break;
            case MotionEvent.ACTION_UP:
                if (this.moved) {
                    this.moved = false;

                    // Raw screen x is compared with the press point: down at 100 and up at 140
                    // gives 40 > 30 and toggles, while up at 115 gives 15 and is a tap even after
                    // a move.
                    if (x - this.downPoint.x > 30) {
                        // 左到右划
                        toggleDisplayStyle();

                    } else if (this.downPoint.x - x > 30) {
                        // 右到左划
                        toggleDisplayStyle();

                    } else {
                        // 单击
                        TeletextActivity.toggleBrokerExpand(this.activity);
                    }

                } else {
                    // 单击
                    TeletextActivity.toggleBrokerExpand(this.activity);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.moved = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }

        // Every event is consumed, so the view underneath gets none of them.
        return true;
    }
}
