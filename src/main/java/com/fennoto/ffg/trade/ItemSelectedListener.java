/*
 * Enables or locks the price controls of DownOrderActivity whenever an entry of the adapter view
 * is chosen, deciding by isAuctionType on the selected position.
 */
package com.fennoto.ffg.trade;

import android.view.View;
import android.widget.AdapterView;

  final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private DownOrderActivity activity;
	 ItemSelectedListener(DownOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}

	@Override
	public final void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Positions that are not auction types re-enable the price field and its three buttons.
		// They return without touching the max or total labels.
		if (!activity.isAuctionType(paramInt)) {
			activity.stockPriceEdit.setEnabled(true);
			activity.priceButton.setEnabled(true);
			activity.addPriceButton.setEnabled(true);
			activity.subtractPriceButton.setEnabled(true);
			return;
		
		}
		// Auction positions clear and disable manual price entry, which is why focus is moved to
		// the volume field at the end.
		activity.stockPriceEdit.setText("");
		activity.stockPriceEdit.setSelected(false);
		activity.stockPriceEdit.clearFocus();
		activity.stockPriceEdit.setEnabled(false);

		activity.priceButton.setText("...");
		activity.priceButton.setEnabled(false);
		activity.addPriceButton.setEnabled(false);
		activity.subtractPriceButton.setEnabled(false);


	
		// The max label is kept in sale mode, and for an update of an order whose orderSide is
		// "2". It is reset in every other case, and the total is always reset.
		if (!activity.saleType.equals(activity.currentType)) {

			if (activity.updateType.equals(activity.currentType)) {
				if (!"2".equals(activity.orderInfo.orderSide)) {					
					activity.maxText.setText("- -");
				}
			} else {
				activity.maxText.setText("- -");
			}
		}
		activity.totalText.setText("- -");
		activity.stockVolumeEdit.requestFocus();
	}

}
