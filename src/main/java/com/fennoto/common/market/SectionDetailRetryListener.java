/*
 * OK button of the section failure alert: it calls goBack(false) on the activity held by the
 * SectionDetailHandler that built the alert.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;

final class SectionDetailRetryListener implements DialogInterface.OnClickListener {
    private SectionDetailHandler handler;

    SectionDetailRetryListener(SectionDetailHandler paramSectionDetailHandler) {
        this.handler = paramSectionDetailHandler;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.handler.activity.goBack(false);
    }
}
