/*
 * On click, reads the ADR menu labels from an array resource and shows them in a list dialog. Taps
 * on that list go to AdrItemListener along with the same labels, stock code and list mode. The
 * dialog window is then set to dim the screen behind it only slightly.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * ADR子菜单点击监听器
 * 
 */
final class AdrClickListener implements View.OnClickListener {
	/** 基础窗口 */
	BaseActivity activity;
	/** 股票代码 */
	private final String stockCode;
	/** 显示全菜单 */
	private final boolean fullList;

	AdrClickListener(BaseActivity activity, boolean fullList, String stockCode) {
		this.activity = activity;
		this.fullList = fullList;
		this.stockCode = stockCode;
	}

	@Override
	public final void onClick(View v) {
		// ADR子菜单对话框
		String[] symbols = activity.resources.getStringArray(ServerConfigHelper.getResourceId(activity.resources, "market_adr_list", "array"));
		// The short menu keeps entries 0, 1, 2 and 4, so the resource array needs at least five
		// items; its fourth slot then holds the fifth label.
		if (!fullList) {
			symbols = new String[] { symbols[0], symbols[1], symbols[2], symbols[4] };
		}

		AlertDialog dialog = new AlertDialog.Builder(activity).setItems(symbols, new AdrItemListener(this, symbols, stockCode, fullList)).show();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A dim amount of 0.001 keeps FLAG_DIM_BEHIND in effect but leaves the screen behind the
		// dialog almost undimmed.
		lp.dimAmount = 0.001f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
