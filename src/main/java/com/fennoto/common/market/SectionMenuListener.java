/*
 * Handles the options menu of SectionDetailActivity by comparing the item id with string resource
 * ids looked up by name: the trend, price, K-line and trade items open views for the section's
 * code, the add item saves the code to the user's choices, and the stock item shows a list of
 * names whose pick SectionStockDialogListener handles.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.view.WindowManager;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;

final class SectionMenuListener implements OnMenuItemSelectedListener {
    /**
     * Package visible so SectionStockDialogListener can reach the activity.
     */
    final SectionDetailActivity activity;

    SectionMenuListener(SectionDetailActivity paramSectionDetailActivity) {
        this.activity = paramSectionDetailActivity;
    }

    @Override
    public final void onMenuItemSelected(int paramInt) {
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "menu_trend", "string")) {
            new StockDetailLauncher().openStockDetail(this.activity, this.activity.code, null, DetailTrend.class, false);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "menu_price", "string")) {
            new StockDetailLauncher().openStockDetail(this.activity, this.activity.code, null, PriceDetail.class, false);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "menu_kline", "string")) {
            new KLineQueryDialog().queryKLine(this.activity, 3, this.activity.code, this.activity.stockName, this.activity.accuracy, false);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "menu_detail", "string")) {
            // The title is the stock name followed by the exchange code in brackets, e.g. name Foo
            // and exchange code X give Foo[X]; a null name prints as null.
            String str = new StringBuilder(String.valueOf(this.activity.stockName)).append("[").append(MarketUtils.toExchangeCode(this.activity.code)).append("]").toString();
            new TradeQueryDialog().queryTrade(this.activity, this.activity.code, str, this.activity.accuracy, null, false);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "menu_add", "string")) {
            MarketUtils.addUserChoice(this.activity, this.activity.code);
            return;
        }
        if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "menu_stock", "string")) {
            AlertDialog localDialog = new AlertDialog.Builder(this.activity).setItems(this.activity.names, new SectionStockDialogListener(this)).show();
            // The window is adjusted after show() has returned the dialog; dimAmount 0.001 with
            // flag 2, FLAG_DIM_BEHIND, leaves the screen behind almost undimmed.
            WindowManager.LayoutParams localLayoutParams = localDialog.getWindow().getAttributes();
            localLayoutParams.dimAmount = 0.001F;
            localDialog.getWindow().setAttributes(localLayoutParams);
            localDialog.getWindow().addFlags(2);
        }
    }
}
