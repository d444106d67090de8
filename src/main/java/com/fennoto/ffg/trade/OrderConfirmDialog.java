/*
 * Confirmation dialog for an order, filled with account, stock and price values passed to the
 * constructor. onCreate loads the layout, copies those values into its text views and wires both
 * buttons to onClick. Confirming starts the DownOrderActivity as a Runnable on a new thread with
 * the given progress dialog shown; cancelling closes that progress dialog. Resources are read only
 * in onCreate, so onClick depends on it having run.
 */
package com.fennoto.ffg.trade;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

import org.json.JSONObject;

public final class OrderConfirmDialog extends Dialog implements View.OnClickListener {
	private DownOrderActivity activity;
	private String accountId;
	private int titleResId;
	private String stockCode;
	private String stockName;
	private String commissionPrice;
	private String commissionNum;
	private String commissionTotal;
	private String orderNumber;
	private JSONObject commissionInfo;
	private int okButtonTextResId;
	/**
	 * Passed in by the caller; this dialog only shows it on confirm or dismisses it on cancel.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Stays null until onCreate, which onClick relies on to resolve the button ids.
	 */
	private Resources resources;
	private TextView accountIdView;
	private TextView stockCodeView;
	private TextView stockNameView;
	private TextView commissionPriceView;
	private TextView commissionNumView;
	private TextView commissionTotalView;
	private Button okButton;

	/**
	 * registPrice, registQty and chargePrice fill the price, quantity and total views, and resId
	 * becomes the title.
	 */
	public OrderConfirmDialog(DownOrderActivity activity, int resId, String accountId, String orderNumber,
			String stockCode,String stockName,String registPrice,String registQty, String chargePrice,int okButtonTextResId,
			JSONObject commissionInfo,ProgressDialog progressDialog) {
		super(activity);
		this.activity = activity;
		this.accountId = accountId;
		this.titleResId = resId;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.commissionPrice = registPrice;
		this.commissionNum = registQty;
		this.commissionTotal = chargePrice;
		this.commissionInfo = null;
		this.okButtonTextResId = okButtonTextResId;
		this.orderNumber = orderNumber;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ServerConfigHelper.getResourceId(resources, "ButtonOk", "id")) {
			// cancel() runs any cancel listener before dismissing, and the dialog closes before
			// the work thread starts.
			cancel();
			
			// Showing only when hidden avoids a second show call on an already visible progress
			// dialog.
			if (!this.progressDialog.isShowing()) {
				this.progressDialog.show();
			}
			// The activity's run method executes on this new thread.
			new Thread(activity).start();
			
		} else if (v.getId() == ServerConfigHelper.getResourceId(resources, "ButtonCancel", "id")) {
			if (this.progressDialog.isShowing()) this.progressDialog.dismiss();
			cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = activity.getResources();
		// Runs before the title and layout text are read from these resources.
		ServerConfigHelper.applyLocale(resources);
		setTitle(titleResId);
		setContentView(ServerConfigHelper.getResourceId(resources, "ffg_trade_common_charge_alertdialog", "layout"));
		// The order number row is made visible only when a number was given.
		if (orderNumber != null) {
			findViewById(ServerConfigHelper.getResourceId(resources, "tradeOrderNumRow", "id")).setVisibility(View.VISIBLE);
			((TextView)findViewById(ServerConfigHelper.getResourceId(resources, "tradeOrderNum", "id"))).setText(orderNumber);
		}
		if (commissionInfo == null) {
			findViewById(ServerConfigHelper.getResourceId(resources, "commissionTableLayout", "id")).setVisibility(View.GONE);
		}
		
		// These ids are found in the layout set just above, so setContentView must come first.
		accountIdView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "AccountId", "id"));
		stockCodeView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "StockCode", "id"));
		stockNameView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "StockName", "id"));
		commissionPriceView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "CommisionPrice", "id"));
		commissionNumView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "CommisionNum", "id"));
		commissionTotalView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "CommisionTotal", "id"));
		
		accountIdView.setText(accountId);
		stockCodeView.setText(stockCode);
		stockNameView.setText(stockName);
		commissionPriceView.setText(commissionPrice);
		commissionNumView.setText(commissionNum);
		commissionTotalView.setText(commissionTotal);
		
		okButton = (Button) findViewById(ServerConfigHelper.getResourceId(resources, "ButtonOk", "id"));
		// The OK label varies by caller through okButtonTextResId.
		okButton.setText(okButtonTextResId);
		okButton.setOnClickListener(this);
		findViewById(ServerConfigHelper.getResourceId(resources, "ButtonCancel", "id")).setOnClickListener(this);
	}
}
