/*
 * Handles a tap in the ADR menu by opening ADRWebView with a Bundle that holds the tapped index as
 * "type", the tapped label as "title" and the stock code. Index 3 opens a page only when the full
 * list is shown, where labels and indices line up.
 */
package com.fennoto.common.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class AdrItemListener implements DialogInterface.OnClickListener {
	private AdrClickListener owner;
	private final String[] symbols;
	private final String stockCode;
	/**
	 * True when the dialog shows the whole label array; false for the four-item short menu.
	 */
	private final boolean fullList;

	AdrItemListener(AdrClickListener owner, String[] symbols, String stockCode, boolean fullList) {
		this.owner = owner;
		this.symbols = symbols;
		this.stockCode = stockCode;
		this.fullList = fullList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, ADRWebView.class);
		// REORDER_TO_FRONT brings a running ADRWebView forward in its task instead of stacking
		// another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		switch (which) {
		case 0: {
			Bundle data = new Bundle();
			data.putInt("type", 0);
			data.putString("title", symbols[which]);
			data.putString("stockcode", stockCode);
			intent.putExtras(data);
			owner.activity.startActivity(intent);
			break;
		}
		case 1: {
			Bundle data = new Bundle();
			data.putInt("type", 1);
			data.putString("title", symbols[which]);
			data.putString("stockcode", stockCode);
			intent.putExtras(data);
			owner.activity.startActivity(intent);
			break;
		}
		case 2: {
			Bundle data = new Bundle();
			data.putInt("type", 2);
			data.putString("title", symbols[which]);
			data.putString("stockcode", stockCode);
			intent.putExtras(data);
			owner.activity.startActivity(intent);
			break;
		}
		// In the short menu, index 3 holds the resource's fifth label, so the tap opens nothing;
		// in the full menu it sends type 3.
		case 3: {
			if (fullList) {
				Bundle data = new Bundle();
				data.putInt("type", 3);
				data.putString("title", symbols[which]);
				data.putString("stockcode", stockCode);
				intent.putExtras(data);
				owner.activity.startActivity(intent);
			}
			break;
		}
		// Any index above 3 opens nothing.
		default:
			break;
		}
	}
}
