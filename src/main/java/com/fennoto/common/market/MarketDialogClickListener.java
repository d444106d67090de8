package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 供升级Market软件的按钮点击监听器
 * 
 */
final class MarketDialogClickListener implements DialogInterface.OnClickListener {
	/** 更新模式对话框侦听器 */
	private UpdateModeDialogListener listener;

	MarketDialogClickListener(UpdateModeDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 downloads the update and item 1 opens the store page; any other index only
		// dismisses the dialog.
		switch (which) {
		case 0: // 下载升级
			UpdateHandler.openUpdateDownload(listener.handler);
			break;
		case 1: // 到Google Play中升级
			try {
				// 从Google Play中升级
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + listener.handler.activity.getPackageName()));
				listener.handler.activity.startActivity(intent);
			} catch (Exception e) {
				// No activity can handle a market URI, so a toast is shown and the update is
				// downloaded instead.
				Toast.makeText(BaseActivity.getCurrentActivity(), ServerConfigHelper.getResourceId(listener.handler.getResources(), "market_not_google_market", "string"), Toast.LENGTH_LONG).show();
				UpdateHandler.openUpdateDownload(listener.handler);
			}
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
