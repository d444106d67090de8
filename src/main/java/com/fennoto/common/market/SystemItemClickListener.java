/*
 * List-item click handler for SystemActivity that maps a row position to a settings page and
 * starts it.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 行情系统的列表菜单点击回调函数.
 * <p>Title: SystemItemClickListener.java</p>
 * <p>Description: 系统设置列表菜单的点击回调</p>
 *
 */
final class SystemItemClickListener implements AdapterView.OnItemClickListener {
    private SystemActivity activity;

    /**
     * 默认的可表构造器
     * @param activity SystemActivity 主窗口
     */
    SystemItemClickListener(SystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Intent intentto = null;
        // Positions 0 to 5 only set the target class on the shared intent, which is started after
        // the switch. Position 6 starts TradeTelActivity through its own intent without the
        // reorder flag, and the check below excludes it so it is not started twice.
        switch (position) {
        case 0:
            intent.setClass(this.activity, ParameterActivity.class);
            break;
        case 1:
            intent.setClass(this.activity, FlowActivity.class);
            break;
        case 2:
            intent.setClass(this.activity, VersionActivity.class);
            break;
        case 3:
            intent.setClass(this.activity, HelpActivity.class);
            break;
        case 4:
            intent.setClass(this.activity, ServiceActivity.class);
            break;
        case 5:
            intent.setClass(this.activity, DutyActivity.class);
            break;
        case 6:
            intentto = new Intent(this.activity, TradeTelActivity.class);
            this.activity.startActivity(intentto);
            break;
        default:
            break;
        }
        // Skipping position 6 here keeps the shared intent, which has no class set in that case,
        // from being launched as well.
        if (position != 6) {
            this.activity.startActivity(intent);
        }
    }
}
