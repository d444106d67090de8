/*
 * Runs a trade login from an Android login screen. execLogin sends the user id and password
 * through the TradeService picked by tradeServersSelectIndex, stores the reply in userInfo and
 * posts message 0 to the handler. execHandleMessage then reads that same userInfo and either
 * reports an error or goes on. On success it loads the screen timeout and a per-account flag from
 * the local initInfo table. It then shows a disclaimer dialog, whose buttons are this package's
 * click-listener classes, or calls loginSuccess directly, which writes the session into
 * TradeState.
 */
package com.fennoto.trade.service;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.market.LoginActivity;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.common.market.service.ServiceCallback;
import com.fennoto.ffg.trade.TradeMessages;

import java.util.HashMap;
import java.util.Map;

public class MarketTradeLoginImpl implements ServiceCallback {

	/**
	 * Package-visible so that the dialog listeners can reach its progressDialog.
	 */
	LoginActivity loginActivity;
	private Handler handler;
	private com.fennoto.ffg.trade.data.SearchResultList userInfo = new com.fennoto.ffg.trade.data.SearchResultList();
	private DbManager provider;
	/**
	 * Stays -1 unless the per-account initInfo row is found, so a missing row means the disclaimer
	 * is shown.
	 */
	private int startcount = -1;
	private Resources res;
	private int tradeServersSelectIndex;

	public MarketTradeLoginImpl() {
		super();
	}

	public MarketTradeLoginImpl(LoginActivity loginActivity,
			int tradeServersSelectIndex, Handler handler) {
		super();
		this.tradeServersSelectIndex = tradeServersSelectIndex;
		this.handler = handler;

		try {
			this.loginActivity = loginActivity;
			res = loginActivity.getResources();
			provider = new DbManager(loginActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes 0 and 1 mean success. Any other non-null code is a server error, and a null code means
	 * there was no usable reply, shown as a connection-error toast.
	 */
	@Override
	public void execHandleMessage(Message msg) {
		String error = userInfo.code;
		if (error == null || (!"0".equals(error) && !"1".equals(error))) {
			if (error != null) {
				loginActivity.progressDialog.dismiss();

				// The name field, when it is not empty, is shown instead of the raw code.
				String strError = userInfo.code;
				if (userInfo.name != null && !"".equals(userInfo.name)) {
					strError = userInfo.name;
				}

				// Text containing this marker gets a fixed activation notice in place of the
				// server's own message.
				if (strError.contains("Error.RequireClientActivation")) {
						new AlertDialog.Builder(loginActivity)
							.setTitle(
									ServerConfigHelper.getResourceId(res,
											"alert_info", "string"))
										.setMessage(
												ServerConfigHelper.getResourceId(res,
														"trade_login_to_confirm",
														"string"))
										.setPositiveButton(
												ServerConfigHelper.getResourceId(res,
														"dialog_ok",
														"string"),
												new DismissClickListener(this))
						.create().show();

						res.getString(ServerConfigHelper.getResourceId(res,
									"trade_login_to_confirm", "string"));
						res.getString(ServerConfigHelper.getResourceId(res,
									"trade_login_to_confirm", "string"));
				} else {
					TradeMessages.showMessage(loginActivity, strError);
				}

				loginActivity.mode = 0;
			} else {
				loginActivity.progressDialog.dismiss();

				Toast.makeText(loginActivity,
						res.getString(ServerConfigHelper.getResourceId(res,
								"conn_error", "string")),
						Toast.LENGTH_SHORT).show();

				loginActivity.mode = 0;
			}

			return;
		}

		// A remark of 0 adds a long toast from the ffg_markettrade_changpwd resource, and login
		// still goes on.
		if ("0".equals(userInfo.remark)) {
			Toast.makeText(
					loginActivity,
					ServerConfigHelper.getResourceId(loginActivity.getResources(),
							"ffg_markettrade_changpwd", "string"),
							Toast.LENGTH_LONG).show();
		}

		loginActivity.loginStep = 1;
		loginActivity.loginAccount = TradeState.serverName;
		loginActivity.password = "";
		loginActivity.loginType = TradeState.serverIndex;

		// If the screen-timeout row exists, its value replaces
		// ServerConfigHelper.lockTimeoutMinutes; otherwise the current value is written as that
		// row.
		String sql = "select startcount from initInfo where classname='screenouttime'";
		Cursor cursor = provider.query(sql);
		if (cursor.moveToNext()) {
			ServerConfigHelper.lockTimeoutMinutes = cursor.getInt(cursor
					.getColumnIndex("startcount"));
			System.out
			.println("数据库读取屏幕超时时间为  GlobalUtil.actionOutTime:"
					+ ServerConfigHelper.lockTimeoutMinutes);

		} else {
			sql = "insert into initInfo(startcount,classname) values ('"
					+ ServerConfigHelper.lockTimeoutMinutes + "','"
					+ "screenouttime" + "');";
			provider.execute(sql);
		}
		cursor.close();

		// The per-account key is name2 in lower case with single quotes doubled for SQL, followed
		// by userdutynottips; for example, AB'C gives ab''cuserdutynottips.
		sql = "select startcount from initInfo where classname='"
				+ userInfo.name2.toLowerCase().replace("'", "''") + "userdutynottips'";

		cursor = provider.query(sql);
		if (cursor.moveToNext()) {
			startcount = cursor.getInt(cursor.getColumnIndex("startcount"));
		}
		cursor.close();

		// A stored startcount of 1 skips the disclaimer; any other value shows it and waits for
		// the user's choice.
		if (startcount != 1) {
			showDisclaimerDialog();
		} else {
			loginSuccess();
		}


	}

	@Override
	public void execLogin(String pUid, String pPwd) {
		TradeService stockService = TradeService
				.getInstance(tradeServersSelectIndex);

		Map params = new HashMap();
		params.put("userID", pUid);
		params.put("userPWD", pPwd);

		userInfo = (com.fennoto.ffg.trade.data.SearchResultList) android.support.v4.a.a
				.a(stockService.login(params), com.fennoto.ffg.trade.data.SearchResultList.class);

		// Sent only after userInfo has been replaced, so the handler side reads this reply.
		handler.sendEmptyMessage(0);
	}

	/**
	 * If TradeState.userInfo already exists, only name2 and status are copied into it; on the
	 * first login this reply object is stored itself. name2 and status then become the account id
	 * and trade password, status also becomes the lock password, loginState becomes 1 and
	 * stateCode becomes 0.
	 */
	protected void loginSuccess() {
		if (TradeState.userInfo == null) {
			TradeState.userInfo = userInfo;
		} else {
			TradeState.userInfo.name2 = userInfo.name2;
			TradeState.userInfo.status = userInfo.status;
		}

		TradeState.loginState = 1;

		ServerConfigHelper.lockPassword = (TradeState.userInfo.status);
		ServerConfigHelper.stateCode = 0;

		TradeState.accountId = TradeState.userInfo.name2;
		TradeState.tradePassword = TradeState.userInfo.status;


		// LoginActivity is used as a Runnable, so its run method executes on a new thread rather
		// than the caller's.
		new Thread(loginActivity).start();
	}

	/**
	 * Hides the progress dialog while the scrollable duty_text is on screen; Agree reopens it and
	 * finishes login, while Cancel leaves login unfinished.
	 */
	public void showDisclaimerDialog() {
		loginActivity.progressDialog.dismiss();

		LinearLayout outerLayout = new LinearLayout(loginActivity);
		outerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		outerLayout.setOrientation(LinearLayout.VERTICAL);

		ScrollView scrollView = new ScrollView(loginActivity);
		TextView textView = new TextView(loginActivity);
		textView.setText(ServerConfigHelper.getResourceId(res,
				"duty_text", "string"));
		textView.setGravity(Gravity.LEFT);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		scrollView.addView(textView);
		outerLayout.addView(scrollView);

		new AlertDialog.Builder(loginActivity)
		.setTitle(
				ServerConfigHelper.getResourceId(res, "system_duty",
						"string")).setView(outerLayout)
		.setPositiveButton(
				ServerConfigHelper.getResourceId(res, "duty_agree",
						"string"), new AgreeClickListener(this))
		.setNegativeButton(
				ServerConfigHelper.getResourceId(res,
						"button_cancel", "string"),
						new CancelClickListener(this)).show();
	}

}
