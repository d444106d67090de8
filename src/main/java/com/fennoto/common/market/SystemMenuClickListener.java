/*
 * Handles taps in the system item dialog built by TrendActionMenuListener; the tapped position
 * selects the action, so the order must match the systemlist array. Positions 0, 4, 5 and 6 open
 * ParameterActivity, ServiceActivity, DutyActivity and TradeTelActivity. They use
 * REORDER_TO_FRONT, so an existing instance is brought forward. Positions 1 to 3 show the flow
 * stats, version and help dialogs over the trend screen. Any other position does nothing.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;

final class SystemMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the trend activity, which serves as the context for every action here.
     */
    private TrendActionMenuListener owner;

    SystemMenuClickListener(TrendActionMenuListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btn) {
        Intent intent = null;
        switch (btn) {
            case 0:
                intent = new Intent();
                intent.setClass(this.owner.trend, ParameterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.owner.trend.startActivity(intent);
                break;
            case 1:
                new FlowStatsDialog(this.owner.trend).show();
                break;
            case 2:
                new VersionDialog(this.owner.trend).show();
                break;
            case 3:
                new HelpDialog(this.owner.trend).show();
                break;
            case 4:
                intent = new Intent();
                intent.setClass(this.owner.trend, ServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.owner.trend.startActivity(intent);
                break;
            case 5:
                intent = new Intent();
                intent.setClass(this.owner.trend, DutyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.owner.trend.startActivity(intent);
                break;
            case 6:
                intent = new Intent();
                intent.setClass(this.owner.trend, TradeTelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.owner.trend.startActivity(intent);
                break;
        }
    }
}
