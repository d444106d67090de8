/*
 * Attaches itself to the funds, buy, sell and back buttons of an activity's menu bar and turns
 * each tap into an activity launch. Buy and sell open the order screen with a type extra of B or
 * S. If the market is FFG and locked, they show the lock screen instead and start nothing. Every
 * launch uses FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought forward rather
 * than a new one stacked on top.
 */
package com.fennoto.ffg.trade;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

public final class MenuClickListener implements View.OnClickListener {

    private Activity activity;
    private Resources resources;

    /**
     * 创建并返回MenuClickListener. <br>
     * @param activity
     */
    public MenuClickListener(Activity activity) {
        // The activity's layout must already be set, since the buttons are found in it here;
        // buttons missing from the layout are skipped, so one listener serves bars with fewer
        // items.
        this.activity = activity;
        this.resources = activity.getResources();
        View fundsBtn = activity.findViewById(ServerConfigHelper
                .getResourceId(resources, "Menu_Funds", "id"));
        if (fundsBtn != null) {
            fundsBtn.setOnClickListener(this);
        }
        View buyBtn = activity.findViewById(ServerConfigHelper
                .getResourceId(resources, "Menu_Buy", "id"));
        if (buyBtn != null) {
            buyBtn.setOnClickListener(this);
        }
        View sellBtn = activity.findViewById(ServerConfigHelper
                .getResourceId(resources, "Menu_Sell", "id"));
        if (sellBtn != null) {
            sellBtn.setOnClickListener(this);
        }

        View backBtn = activity.findViewById(ServerConfigHelper
                .getResourceId(resources, "Menu_Back", "id"));
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
    }

    /**
     * （非 Javadoc）
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {
        // Resource ids are looked up by name on every tap and compared with the tapped view's id.
        int id = v.getId();
        Intent intent = new Intent();

        if (id == ServerConfigHelper.getResourceId(resources, "Menu_Funds",
                "id")) {
            intent.setClass(activity, FundsActivity.class);
        } else if (id == ServerConfigHelper.getResourceId(resources,
                "Menu_Buy", "id")) {
            // The lock check runs before any extra is added, and a locked FFG market returns
            // early.
            if ("FFG".equals(ServerConfigHelper.marketCode)
                    && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
                return;
            }
            // The type extra is the only difference between the buy and sell launches.
            intent.putExtra("type", "B");
            intent.setClass(activity, DownOrderActivity.class);
        } else if (id == ServerConfigHelper.getResourceId(resources,
                "Menu_Sell", "id")) {
            if ("FFG".equals(ServerConfigHelper.marketCode)
                    && ServerConfigHelper.isLocked) {
                ServerConfigHelper.showLockScreen();
                return;
            }
            intent.putExtra("type", "S");
            intent.setClass(activity, DownOrderActivity.class);
        } else if (id == ServerConfigHelper.getResourceId(resources,
                "Menu_Back", "id")) {
            intent.setClass(activity, MainActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
