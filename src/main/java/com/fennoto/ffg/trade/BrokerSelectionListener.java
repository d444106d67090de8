/*
 * Stores the chosen spinner position as the login activity's server index, then fetches a trade
 * service for that index.
 */
package com.fennoto.ffg.trade;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.trade.service.TradeService;

/**
 * Listener that handles server selection from the spinner.
 */
final class BrokerSelectionListener implements AdapterView.OnItemSelectedListener {

    private LoginActivity activity;

    /**
     * 
     * @param a the login activity
     */
    BrokerSelectionListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Stored before the fetch, because getInstance is given activity.serverIndex.
        activity.serverIndex = position;
        
        // The shared static dataService is cleared before the new service is obtained.
        TradeService.dataService = null;
        activity.tradeService = TradeService.getInstance(activity.serverIndex);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // NOOP
    }
}
