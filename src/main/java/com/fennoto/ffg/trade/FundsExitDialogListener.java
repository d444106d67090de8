/*
 * On confirming exit, starts a logout on a background thread, clears the login state code, stops
 * the network monitor's check timer and returns to MainActivity.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.rsaservice.NetworkMonitor;

/**
 * 断开连接.
 */
final class FundsExitDialogListener implements DialogInterface.OnClickListener {
	private FundsActivity activity;

    /**
     * 构造方法.
     * 
     * @param activity
     *            FundsActivity
     */
    FundsExitDialogListener(FundsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 退出登录
        Thread thread = new Thread(new FundsLogoutTask(this));
        // The logout runs asynchronously, so the steps below and the navigation go ahead without
        // waiting for the server's answer.
        thread.start();
        // 取消登录状态码
        ServerConfigHelper.stateCode = -1;
        // 停止网络监视器
        NetworkMonitor.getInstance().stopCheckTimer();
        Intent intent = new Intent();
        intent.setClass(this.activity, MainActivity.class);
        // REORDER_TO_FRONT reuses an existing MainActivity if the task already holds one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
    }
}
