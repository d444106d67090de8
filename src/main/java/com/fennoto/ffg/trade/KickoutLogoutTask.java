/*
 * Runnable that calls the trade service's logout off the UI thread; the listener argument is
 * ignored.
 */
package com.fennoto.ffg.trade;

import com.fennoto.trade.service.TradeService;

final class KickoutLogoutTask implements Runnable {

    @Override
    public final void run() {
        TradeService.getInstance(0).logout(null);
    }

	KickoutLogoutTask(KickoutExitListener listener) {
		super();
	}

}
