/*
 * Dispatches bottom-menu selections from the funds screen. The selected id is compared in turn
 * with string resource ids looked up by name through ServerConfigHelper. The first match opens the
 * order, order-list, settings or main screen, or asks the activity to reload its data. An id that
 * matches none of them is ignored, and so is the position entry.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 底部菜单监听事件.
 */
final class BottomMenuListener2 implements OnMenuItemSelectedListener {
    private FundsActivity activity;

    /**
     * 构造方法.
     * 
     * @param activity
     *            {@link FundsActivity}
     */
    BottomMenuListener2(FundsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int whichOne) {
        // Each comparison does its own resource lookup, so a later branch is reached only after
        // every earlier lookup misses. The position entry matches here and leads to no action,
        // which also keeps it from reaching the later checks.
        if (whichOne == ServerConfigHelper.getResourceId(
            this.activity.resources, "bottom_menu_position", "string")) { // 持仓
        }
        // 买入
        else if (whichOne == ServerConfigHelper.getResourceId(
            this.activity.resources, "bottom_menu_order", "string")) {
            Intent intent = new Intent();
            // The buy entry opens the order screen with "type" set to "B".
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance forward rather than
            // stacking another one.
            intent.putExtra("type", "B");
            intent.setClass(this.activity, DownOrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        } else if (whichOne == ServerConfigHelper.getResourceId(
            this.activity.resources, "bottom_menu_query", "string")) { // 查询
            Intent intent2 = new Intent();
            intent2.setClass(this.activity, OrderList.class);
            // An empty Bundle is attached, so OrderList receives extras with no keys.
            Bundle bundle = new Bundle();
            intent2.putExtras(bundle);
            intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent2);
        } else if (whichOne == ServerConfigHelper.getResourceId(
            this.activity.resources, "bottom_menu_setting", "string")) { // 设置
            Intent intent2 = new Intent();
            // The settings and back entries set no flags, unlike the buy and query entries.
            intent2.setClass(this.activity, SystemActivity.class);
            this.activity.startActivity(intent2);
        } else if (whichOne == ServerConfigHelper.getResourceId(
            this.activity.resources, "bottom_menu_refresh", "string")) { // 刷新
            // 刷新数据
            this.activity.resetData();
        } else if (whichOne == ServerConfigHelper.getResourceId(
            this.activity.resources, "bottom_menu_back", "string")) { // 后退
            Intent intent = new Intent();
            intent.setClass(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
