/*
 * Reports the outcome of an order on the handler's thread by reading the activity's orderResult.
 * Null shows a centered connection-error toast, "1" is success, and any other text is shown
 * through showErrorDialog. On success, when updateType equals currentType, the form and quote are
 * reset and a plain success alert is shown; otherwise the alert offers to view the order list or
 * continue.
 */
package com.fennoto.ffg.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.trade.service.TradeErrorMessages;
import com.fennoto.trade.service.TradeState;

final class OrderResultHandler extends Handler {
	DownOrderActivity activity;
	
	OrderResultHandler(DownOrderActivity downOrderActivity) {
		this.activity = downOrderActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Closed first, so every branch below starts with the progress dialog gone.
		activity.progressDialog.dismiss();
		
		if (activity.orderResult == null) {
			activity.cancelOrderDialog();
			Toast toast = Toast.makeText(activity, ServerConfigHelper.getResourceId(activity.resources, "conn_error", "string"), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if ("1".equals(activity.orderResult)) {
				activity.cancelOrderDialog();
				
				// The symbol's market type is cached on every successful order that holds stock
				// info, whatever the screen mode.
				if (activity.stockInfo != null) {
					TradeState.symbolCache.put(activity.stockInfo.name, activity.stockInfo.market);
				}
				
				if (activity.updateType.equals(activity.currentType)) {
					//trade success
					activity.pendingType = activity.updateDataType;
					activity.stockCodeEdit.setText("");
					activity.stockPriceEdit.setText("");
					activity.stockVolumeEdit.setText("");
					activity.stockNameText.setText("--");
					activity.maxText.setText("--");
					activity.totalText.setText("--");
					activity.priceButton.setText(">");
					activity.clearPriceLabels();
					
					if (activity.stockInfo != null) {
						// The channel request for the traded symbol is sent before stockInfo is
						// cleared, since it needs the symbol name.
						activity.dataService.requestItemChannel(activity.stockInfo.name, 0, 3);
						activity.stockInfo = null;
					}
					//清空报价
					activity.quote = null;
					activity.quoteResult = null;
					
					// Called after the fields and quote are cleared, so the resume logic runs on
					// the emptied form.
					activity.onResume();
					
					new AlertDialog.Builder(activity)
					.setTitle(ServerConfigHelper.getResourceId(activity.resources, "trade_common_trade_handle_success", "string"))
					.setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "button_ok", "string"), null)
					.create()
					.show();
				} else {
					new AlertDialog.Builder(activity)
					.setTitle(ServerConfigHelper.getResourceId(activity.resources,"trade_system_title_info", "string"))
					.setMessage(ServerConfigHelper.getResourceId(activity.resources, "trade_common_trade_handle_success", "string"))
					.setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "trade_download_success_look", "string"), new OrderListDialogListener(this))
					.setNegativeButton(ServerConfigHelper.getResourceId(activity.resources, "trade_download_success_continue", "string"), new DismissDialogListener(this))
					.show();
				}
			} else {
				activity.cancelOrderDialog();
				// A trading-hours error is replaced by the localized message before display.
				if (activity.orderResult.contains("Error.BeyondTradingHour")) {
					activity.orderResult = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "trade_downorder_beyondhour_err", "string"));
				}
				showErrorDialog(activity, activity.orderResult);
			}
		}
	}
	
	public void showErrorDialog(Context context, String msg) {
		// Null or blank messages show no dialog.
		if (msg == null || "".equals(msg.trim())) return;
		try {
			// Only text that parses as an int is looked up, e.g. "1234"; text such as "abc" or
			// "12.5" throws here and is shown unchanged.
			Integer.parseInt(msg);
			// A code without a text is shown as it is.
			String text = TradeErrorMessages.getInstance().getMessage(msg);
			if (text != null) msg = text;
		} catch (Exception e) {
		}
		new AlertDialog.Builder(context)
        .setMessage(msg)
        .setPositiveButton(ServerConfigHelper.getResourceId(context.getResources(), "dialog_ok", "string"), null)
        .show();
	}
}
