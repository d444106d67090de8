/*
 * Applies a market chosen from a dialog list to the order screen: the chosen index selects the
 * market code and label, the trade type spinner is rebuilt, the order input is cleared, and the
 * stock code field is reset for the market.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.text.InputType;

final class ExchangeSelectListener implements DialogInterface.OnClickListener {
	private DownOrderActivity activity;
	
	ExchangeSelectListener(DownOrderActivity downOrderActivity) {
		this.activity = downOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			// Picking the market already selected only closes the dialog.
			if (activity.marketIndex != which) {
				activity.marketIndex = which;
				activity.market = activity.marketCodes[activity.marketIndex];
				activity.marketText.setText(activity.marketNames[activity.marketIndex]);
				
				activity.initTradeTypeSpinner();
				
				DownOrderActivity.clearOrderInput(activity);
				
				activity.stockCodeEdit.requestFocus();
				if (activity.market.equals("HKEX")) {
					activity.stockCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else {
					activity.stockCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
