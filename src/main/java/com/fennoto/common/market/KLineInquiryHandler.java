/*
 * Runs on the looper thread whenever a KLineCodeRunnable or KLineRunnable posts, and moves the
 * K-line inquiry forward using the shared DataService model. While klineQuery is null, the model
 * is read as the code-search Board. Zero matches show a toast, one match builds a K-line query and
 * starts KLineRunnable, and several matches open SearchList with the period kind. Once klineQuery
 * is set, a ListResult model is taken as the chart data and KLineActivity is opened. A null model
 * or a status other than 1 closes the dialog and, after a long service timer, offers re-login.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * K线跳转处理
 */
final class KLineInquiryHandler extends Handler {
    private final BaseActivity activity;
    private final int periodType;

    KLineInquiryHandler(KLineInquiry inquiry, int periodType, BaseActivity activity) {
        super();
        this.inquiry = inquiry;
        this.periodType = periodType;
        this.activity = activity;
    }
    
    KLineInquiry inquiry;

    @Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int kind = periodType;
		// 周期类型只允许3或4，其余按3处理
		if (periodType != 3 && periodType != 4) {
			kind = 3;
		}
		// Only status 1 is handled as a result; anything else, including a null model, goes to the
		// failure branch.
		if (inquiry.dataService.model != null && inquiry.dataService.model.status == 1) {
			// A non-null klineQuery marks the second pass; it is first set in the single-match
			// branch below.
			if (inquiry.klineQuery != null) {
				// 获取查询结果
				ServerConfigHelper.flagT = true;
				// If the model is not yet a ListResult, nothing happens and the dialog stays up.
				if (inquiry.dataService.model instanceof ListResult) {
					// 查询结果数据
					inquiry.klineQuery = (ListResult) inquiry.dataService.model;
					// 清除数据模型
					inquiry.dataService.model = null;
					ServerConfigHelper.flagT = false;
					// A dialog closed in the meantime, such as with Back, suppresses opening
					// KLineActivity.
					if (inquiry.progressDialog.isShowing()) {
						Intent intent = new Intent();
						intent.setClass(activity, KLineActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", inquiry.title);
						bundle.putSerializable("kline", inquiry.klineQuery);
						bundle.putInt("accuracy", inquiry.accuracy);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(intent);
					}
					inquiry.progressDialog.dismiss();
				}
				ServerConfigHelper.flagT = false;
			} else {
				// 获取查询结果
				ServerConfigHelper.flagT = true;
				inquiry.stockQuery = (Board) inquiry.dataService.model;
				ServerConfigHelper.flagT = false;
				if (inquiry.stockQuery.stocks.size() == 0) {
					inquiry.progressDialog.dismiss();
					Toast toast = Toast.makeText(activity, ServerConfigHelper.getResourceId(
							inquiry.resources, "inquiry_empty", "string"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (inquiry.stockQuery.stocks.size() == 1) {
					Ticket ticket = (Ticket) inquiry.stockQuery.stocks.get(0);
					String temstr = MarketUtils.toExchangeCode(ticket.code);
					// For a ticket with label L and code C the title is "L[X]", where X is
					// MarketUtils.toExchangeCode(C).
					inquiry.title = new StringBuilder(String.valueOf(ticket.label)).append("[")
							.append(temstr).append("]").toString();
					inquiry.accuracy = ticket.start;

					// The request reuses ListResult fields: title carries the ticket code, total
					// carries the normalized kind, and it asks for page 1 with page size 200.
					inquiry.klineQuery = new ListResult();
					inquiry.klineQuery.title = ticket.code;
					inquiry.klineQuery.total = kind;
					inquiry.klineQuery.page = 1;
					inquiry.klineQuery.pageSize = 200;
					inquiry.klineQuery.status = 0;
					inquiry.dataService.searchKLine(inquiry.klineQuery);

					// 等待K线查询结果
					new Thread(new KLineRunnable(this, activity)).start();
				} else {
					if (inquiry.progressDialog.isShowing()) {
						Intent intent = new Intent();
						intent.setClass(activity, SearchList.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("stockcode", inquiry.stockQuery);
						// SearchList gets the normalized kind, not the raw periodType.
						bundle.putInt("periodtype", kind);
						bundle.putString("nextactivity", "KLine");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(intent);
					}
					inquiry.progressDialog.dismiss();
					if (!ServerConfigHelper.flagT) {
						if (inquiry.dataService.model != null) {
							if (inquiry.dataService.model.status == 1) {

								inquiry.dataService.model = null;
							}
						}
					}

				}
			}
		} else {
			inquiry.progressDialog.dismiss();
			// At 30000 or more on the service timer, a dialog is added whose OK button opens
			// LoginActivity through KLineLoginListener2.
			if (inquiry.dataService.timer >= 30000) {
				new AlertDialog.Builder(activity).setTitle(
						ServerConfigHelper.getResourceId(inquiry.resources, "net_close", "string"))
						.setPositiveButton(ServerConfigHelper.getResourceId(inquiry.resources, "dialog_ok", "string"),
								new KLineLoginListener2(this, activity)).create().show();
			}
			if (!ServerConfigHelper.flagT) {
				if (inquiry.dataService.model != null) {
					if (inquiry.dataService.model.status == 1) {

						inquiry.dataService.model = null;
					}
				}
			}
		}
	}
}
