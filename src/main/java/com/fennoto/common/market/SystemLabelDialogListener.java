/*
 * Click handler for the system menu dialog that TeletextMenuListener builds, mapping the chosen
 * item index to a settings page. It reaches the teletext screen through the menu listener's
 * activity field, which TeletextMenuListener keeps package-visible and final. Indexes 0, 4, 5 and
 * 6 start activities with FLAG_ACTIVITY_REORDER_TO_FRONT. Indexes 1, 2 and 3 show dialogs over the
 * current screen instead of opening new pages.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 系统菜单对话框的菜单点击监听器.
 * <p>Title: SystemLabelDialogListener.java</p>
 * <p>Description: 系统设置菜单的点击监听器</p>
 *
 */
final class SystemLabelDialogListener implements
        android.content.DialogInterface.OnClickListener {
    private TeletextMenuListener listener;

    /**
     * 默认的可表构造器
     * @param listener TeletextMenuListener 分时图菜单监听器
     */
    SystemLabelDialogListener(TeletextMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the position in the systemlist array resource used to build the dialog, so the
        // case order must match that array's item order. An index outside 0 to 6 does nothing.
        switch (which) {
        case 0:
            Intent intent0 = new Intent();
            intent0.setClass(this.listener.activity,
                ParameterActivity.class);
            intent0.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.listener.activity.startActivity(intent0);
            break;
        case 1:
            // These dialogs are created on each click with the teletext activity as context and
            // are not kept, so every selection shows a fresh instance.
            FlowStatsDialog flowStatsDialog = new FlowStatsDialog(
                this.listener.activity);
            flowStatsDialog.show();
            break;
        case 2:
            VersionDialog versionDialog = new VersionDialog(
                this.listener.activity);
            versionDialog.show();
            break;
        case 3:
            HelpDialog helpDialog = new HelpDialog(this.listener.activity);
            helpDialog.show();
            break;
        case 4:
            Intent intent4 = new Intent();
            intent4.setClass(this.listener.activity, ServiceActivity.class);
            intent4.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.listener.activity.startActivity(intent4);
            break;
        case 5:
            Intent intent5 = new Intent();
            intent5.setClass(this.listener.activity, DutyActivity.class);
            intent5.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.listener.activity.startActivity(intent5);
            break;
        case 6:
            Intent intent6 = new Intent();
            intent6.setClass(this.listener.activity, TradeTelActivity.class);
            intent6.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.listener.activity.startActivity(intent6);
            break;
        default:
            break;
        }
    }
}
