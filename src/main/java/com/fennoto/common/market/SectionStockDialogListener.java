/*
 * Stores the clicked position in the stock names list as the activity's selectedIndex, which
 * SectionDetailThread uses to index ids, and then calls loadModelData.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class SectionStockDialogListener implements DialogInterface.OnClickListener {
    private SectionMenuListener menuListener;

    SectionStockDialogListener(SectionMenuListener paramSectionMenuListener) {
        this.menuListener = paramSectionMenuListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.menuListener.activity.selectedIndex = paramInt;
        this.menuListener.activity.loadModelData();
    }
}
