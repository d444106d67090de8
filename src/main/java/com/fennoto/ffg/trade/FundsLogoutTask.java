package com.fennoto.ffg.trade;

import com.fennoto.trade.service.TradeService;

/**
 * 退出登录任务.
 */
final class FundsLogoutTask implements Runnable {
    /**
     * 构造.
     * @param listener Dialog
     */
    FundsLogoutTask(FundsExitDialogListener listener) {
        // The listener is not kept; logout needs no state from it.
        super();
    }
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // 退出登录
        TradeService.getInstance(0).logout(null);
    }
}
