/*
 * Opens the add dialog when the trade_tel_handle_add item is selected, listing guest services,
 * select contact, add and cancel in that order. TradeTelMenuClickListener maps these positions to
 * options 1 to 4, so reordering the array changes which option each label triggers.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class TradeTelMenuListener implements OnMenuItemSelectedListener {
    /**
     * Package-private so that TradeTelMenuClickListener can reach the activity.
     */
    final TradeTelActivity activity;

    TradeTelMenuListener(TradeTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int featureId) {
        if (featureId == ServerConfigHelper.getResourceId(this.activity.resources, "trade_tel_handle_add", "string")) {

            // The dialog is built only while this activity is the current one, so a selection for
            // a screen no longer in front shows nothing.
            if (BaseActivity.getCurrentActivity() == this.activity) {
                CharSequence[] items = new CharSequence[]{
                        this.activity.textResources.getString(ServerConfigHelper.getResourceId(this.activity.resources, "trade_tel_guestservices", "string")),
                        this.activity.textResources.getString(ServerConfigHelper.getResourceId(this.activity.resources, "trade_tel_selectcontact", "string")),
                        this.activity.textResources.getString(ServerConfigHelper.getResourceId(this.activity.resources, "trade_tel_add", "string")),
                        this.activity.textResources.getString(ServerConfigHelper.getResourceId(this.activity.resources, "trade_tel_cancel", "string"))};
                new AlertDialog.Builder(this.activity).setTitle(ServerConfigHelper.getResourceId(this.activity.resources, "trade_tel_handle_clew", "string")).setItems(items, new TradeTelMenuClickListener(this)).show();
            }
        }
    }
}
