/*
 * Handles options-menu selections on the funds screen by comparing the selected id with string
 * resource ids looked up by name. Only the exit entry acts, opening the activity's exit dialog.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 菜单键监听事件.
 */

final class FundsMenuListener implements OnMenuItemSelectedListener {
    private FundsActivity activity;

    /**
     * 构造方法.
     * 
     * @param activity
     *            {@link FundsActivity}
     */
    FundsMenuListener(FundsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int whichOne) {
        // The prev and next entries are matched below but lead to no action. Ids that match none
        // of the three are ignored.
        if (whichOne == ServerConfigHelper.getResourceId(this.activity.resources, "trade_exit",
                "string")) { // 退出
            this.activity.showExitDialog();
        } else if (whichOne == ServerConfigHelper.getResourceId(this.activity.resources, "menu_prev",
                "string")) {
        } else if (whichOne == ServerConfigHelper.getResourceId(this.activity.resources, "menu_next",
                "string")) {
        }
    }
}
