/*
 * Maps the currency spinner's position to a code stored in the activity's stockCode field, then
 * asks fundsView to redraw.
 */
package com.fennoto.ffg.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * 币种的选择.
 */
final class FundsCurrencySelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * 
     * 构造.
     * @param activity FundsActivity
     */
    FundsCurrencySelectListener(FundsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * for access FundsActivity's fields.
     */
    private FundsActivity activity;

    @Override
    
    public final void onItemSelected(AdapterView parent, View view, int position,
        long id) {
        // Position 0 gives "HKD" and position 1 gives "USD". Any other position leaves stockCode
        // unchanged, but the view is still redrawn.
        switch (position) {
            case 0:
                //显示HKD
                this.activity.stockCode = "HKD";
                break;
            case 1:
                //显示USD
                this.activity.stockCode = "USD";
                break;
            default:
                break;
        }
        //绘制界面
        this.activity.fundsView.postInvalidate();
    }

    /**
     * Clearing the selection changes nothing.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
