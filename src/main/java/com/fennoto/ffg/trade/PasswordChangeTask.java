/*
 * Sends the password change on a background thread and posts the result back to the activity's
 * handler.
 */
package com.fennoto.ffg.trade;

import android.support.v4.a.a;

import com.fennoto.trade.service.TradeService;

import java.util.HashMap;
import java.util.Map;

final class PasswordChangeTask implements Runnable {
    private LoginButtonListener listener;

    /**
     * 创建并返回PasswordChangeTask. <br>
     *
     * @param listener
     */
    PasswordChangeTask(LoginButtonListener listener) {
        this.listener = listener;
    }

    /**
     * （非 Javadoc）
     *
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        // Only the login password changes, so OTPW and NTPW are sent empty; NLPW is the new entry
        // that LoginButtonListener stored in serverName.
        Map param = new HashMap();
        param.put("AID", listener.activity.userId);
        param.put("OLPW", listener.activity.password);
        param.put("NLPW", listener.activity.serverName);
        param.put("OTPW","");
        param.put("NTPW","");
        // 修改密码
        Map result = TradeService.getInstance(0).changePwd(param);
        // The result is passed through a.a with -1 and 10 and stored in loginState before the
        // message is sent, so the handler sees the new value.
        listener.activity.loginState = a.a(String
                .valueOf(result.get("result")),-1, 10);
        listener.activity.handler.sendEmptyMessage(1);
    }

}
