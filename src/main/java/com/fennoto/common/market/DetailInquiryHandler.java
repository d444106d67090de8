/*
 * Runs on the looper thread whenever a DetailCodeRunnable or DetailTradeRunnable posts, and moves
 * the detail inquiry forward based on the shared DataService model. While tradeQuery is null, the
 * model is read as the code-search Board. Zero matches show a toast, exactly one match builds a
 * trade query and starts DetailTradeRunnable, and several matches open SearchList. Once tradeQuery
 * is set, a SectorBoard model is taken as the trade result and DetailList is opened. A null model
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
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 明细跳转处理
 */
final class DetailInquiryHandler extends Handler {
    private final BaseActivity activity;
    private final String[] codes;
    DetailInquiry inquiry;

    DetailInquiryHandler(DetailInquiry inquiry, BaseActivity activity, String[] codes,
                                boolean flag) {
        super();
        this.inquiry = inquiry;
        this.activity = activity;
        this.codes = codes;
    }

    @Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only status 1 is treated as a result; a null model or any other status goes to the
		// failure branch at the bottom.
		if (inquiry.dataService.model != null && inquiry.dataService.model.status == 1) {
			// A non-null tradeQuery marks the second pass; it is first assigned in the
			// single-match branch below.
			if (inquiry.tradeQuery != null) {
				// 获取查询结果
				ServerConfigHelper.flagT = true;
				// If the model is not yet a SectorBoard, nothing happens and the progress dialog
				// stays up.
				if (inquiry.dataService.model instanceof SectorBoard) {
					// 查询结果数据
					inquiry.tradeQuery = (SectorBoard) inquiry.dataService.model;
					// 清除数据模型
					inquiry.dataService.model = null;

					ServerConfigHelper.flagT = false;
					// A dialog already closed, for example with Back, suppresses navigation; the
					// dialog is dismissed in both cases.
					if (inquiry.progressDialog.isShowing()) {
						Intent intent = new Intent();
						intent.setClass(activity, DetailList.class);
						Bundle bundle = new Bundle();
						bundle.putStringArray("ids", codes);
						bundle.putString("title", inquiry.title);
						bundle.putSerializable("trade", inquiry.tradeQuery);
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
				// The first-pass model is cast to Board without a type check.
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
					// For a ticket with label L and code C the title becomes "L[X]", where X is
					// MarketUtils.toExchangeCode(C).
					inquiry.title = new StringBuilder(String.valueOf(ticket.label)).append("[")
							.append(temstr).append("]").toString();
					inquiry.accuracy = ticket.start;

					// 明细数据
					inquiry.tradeQuery = new SectorBoard();
					inquiry.tradeQuery.name = ticket.code;
					inquiry.tradeQuery.pageSize = ServerConfigHelper.pingSeconds;
					inquiry.tradeQuery.rank = ServerConfigHelper.requestSeq;
					inquiry.tradeQuery.status = 0;

					inquiry.dataService.searchTrade(inquiry.tradeQuery);
					// The runnable posts to inquiry.handler, which is this handler, so its message
					// arrives with tradeQuery set and takes the branch above.
					new Thread(new DetailTradeRunnable(this, activity)).start();
				} else {
					if (inquiry.progressDialog.isShowing()) {
						Intent intent = new Intent();
						intent.setClass(activity, SearchList.class);
						Bundle bundle = new Bundle();
						// SearchList receives the whole Board and "DetailList" as the name of the
						// screen to open next.
						bundle.putSerializable("stockcode", inquiry.stockQuery);
						bundle.putString("nextactivity", "DetailList");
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
			// Only when the service timer has reached 30000 is a dialog added whose OK button
			// opens LoginActivity through DetailLoginListener; below that, only the progress
			// dialog closes.
			if (inquiry.dataService.timer >= 30000) {
				new AlertDialog.Builder(activity).setTitle(
						ServerConfigHelper.getResourceId(inquiry.resources, "net_close", "string"))
						.setPositiveButton(ServerConfigHelper.getResourceId(inquiry.resources, "dialog_ok", "string"),
								new DetailLoginListener(this, activity)).create().show();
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
