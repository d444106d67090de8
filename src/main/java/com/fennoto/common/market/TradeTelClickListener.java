/*
 * On click, shows a refusal alert unless connState is 0. Otherwise it reads trading phone records
 * from the tradetelinfo table and turns them into "name:tel" labels. With records, it fills the
 * shared BaseActivity.symbols with those labels plus two fixed entries and shows them in a list
 * that TradeTelItemListener handles. With no records it opens TradeTelActivity directly.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机交易的按钮点击监听器
 * 
 */
final class TradeTelClickListener implements View.OnClickListener {
	/** 基础窗口 */
	BaseActivity activity;

	TradeTelClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Any connState other than 0 is treated as not logged in.
		if (ServerConfigHelper.connState != 0) {
			// 用户未登录，系统拒绝提供此交易。
			new AlertDialog.Builder(BaseActivity.currentActivity).setTitle(ServerConfigHelper.getResourceId(activity.resources, "nologinclewinfo", "string")).setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "key_ok", "string"), null).show();
			return;
		}

		List records = new ArrayList();

		// Replaces the shared BaseActivity.dataCallback with a new DbManager for this activity
		// before querying.
		BaseActivity.dataCallback = new DbManager(activity);

		DbManager dbManager = BaseActivity.dataCallback;

		Cursor cursor = dbManager.query("select tradetelid,name,tel from tradetelinfo");

		String[] record = null;
		// A null cursor or an empty table leaves records empty, which leads to TradeTelActivity.
		if (cursor != null && cursor.moveToNext()) {
			records = new ArrayList();
			do {
				// 从数据库中读取交易电话记录

				record = new String[] { new StringBuilder(String.valueOf(cursor.getInt(0))).toString(), cursor.getString(1), cursor.getString(2) };

				records.add(record);

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		// 当数据库中存储有联系电话信息时
		if (records.size() > 0) {
			int index1 = records.size();
			// Two extra slots follow the n records: index n holds the open-account label and n+1
			// the cancel label. Example: 3 records give length 5, with phones at 0 to 2, open at 3
			// and cancel at 4.
			BaseActivity.symbols = new String[index1 + 2];
			for (int i = 0; i < index1; i++) {
				record = (String[]) records.get(i);
				BaseActivity.symbols[i] = new StringBuilder(String.valueOf(record[1])).append(":").append(record[2]).toString();
			}
			// TradeTelItemListener finds this entry by its position, length - 2.
			BaseActivity.symbols[index1] = activity.getResources().getString(ServerConfigHelper.getResourceId(activity.resources, "trade_tel", "string"));

			BaseActivity.symbols[index1 + 1] = activity.getResources().getString(ServerConfigHelper.getResourceId(activity.resources, "trade_tel_cancel", "string"));
			// 用户点击交易后，弹出的第一列表
			new AlertDialog.Builder(activity).setTitle(ServerConfigHelper.getResourceId(activity.resources, "trade_tel_handle_clew", "string"))
					.setItems(BaseActivity.symbols,
							// 第一次对话框选项被点击后响应
							new TradeTelItemListener(this)).show();
		} else {
			Intent intent = new Intent(activity, TradeTelActivity.class);
			activity.startActivity(intent);
		}
	}
}
