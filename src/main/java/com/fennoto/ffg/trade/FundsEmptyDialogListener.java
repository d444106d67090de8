/*
 * Dialog button listener that does nothing on click. The activity passed to the constructor is not
 * kept.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;

/**
 * 空实现的对话框按钮监听.
 *
 */
final class FundsEmptyDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

	FundsEmptyDialogListener(FundsActivity activity) {
		super();
	}
}
