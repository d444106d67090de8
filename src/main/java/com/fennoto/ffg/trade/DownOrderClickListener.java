/*
 * Handles clicks on the order screen's price panel. The refresh view shows the progress dialog and
 * fetches prices on a background thread through DownOrderPriceTask, and the close view hides the
 * panel. Any other Button copies its label into the price field, but only once a snapshot quote
 * exists.
 */
package com.fennoto.ffg.trade;

import android.view.View;
import android.widget.Button;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 下单界面价格相关的点击事件.
 */
public final class DownOrderClickListener implements View.OnClickListener {
	/**
	 * Package-visible so that DownOrderPriceTask can reach the activity.
	 */
	DownOrderActivity activity;

    /**
     * 
     * 构造函数.
     * @param activity DownOrderActivity
     */
    public DownOrderClickListener(DownOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
    	//更新可买入价格
		if (v.getId() == ServerConfigHelper.getResourceId(this.activity.res, 
				"clickPriceUpdate", "id")) {
			activity.progressDialog.show();
            //获取实时报价
			Thread thread = new Thread(new DownOrderPriceTask(this));
			thread.start();
        } else if (v.getId() == ServerConfigHelper.getResourceId(this.activity.res, 
        		"clickPriceClose", "id")) { //关闭.
        	this.activity.clickPriceLayout.setVisibility(View.GONE);
        } else if ((v instanceof Button) 
        		&& this.activity.snapshotQuote != null) {
        	Button btn = (Button) v;
    		this.activity.stockPriceEdit.setText(btn.getText());
        }
    }
}
