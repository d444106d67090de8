package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnRowSelectedListener;

/**
 * 行选中监听.
 */
final class FundsPageListener implements OnRowSelectedListener {
    /**
     * for Access activity's fields and methods.
     */
    private FundsActivity activity;
    /**
     * 构造方法.
     * @param activity FundsActivity
     */
    FundsPageListener(FundsActivity activity) {
        super();
        this.activity = activity;

    }
    @Override
    public final void onRowSelected(int index) {
        // The row index is passed straight to showStockDetail.
        this.activity.showStockDetail(index);
    }
}
