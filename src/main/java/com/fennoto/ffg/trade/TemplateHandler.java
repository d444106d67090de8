/*
 * Shows the loaded currentItem of an AbstractDetailTemplate when message 1 arrives. A BaseData
 * whose code is non-null is reported through TradeMessages instead of being bound; otherwise the
 * item is bound to the template's value views. The progress dialog is dismissed on both paths, and
 * other message codes do nothing.
 */
package com.fennoto.ffg.trade;

import android.os.Handler;
import android.os.Message;

import com.fennoto.ffg.trade.data.BaseData;

 final class TemplateHandler extends Handler {
	private AbstractDetailTemplate template;

	TemplateHandler(AbstractDetailTemplate template) {
		super();
		this.template = template;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// A null currentItem skips binding, but the dialog is still dismissed below.
			if (template.currentItem != null) {
				if (template.currentItem instanceof BaseData) {
					BaseData result = (BaseData) template.currentItem;
					if (result.code != null) {
						template.progressDialog.dismiss();
						TradeMessages.showResultMessage(template, (BaseData) result);
						return;
					}
				}
				template.bindValues(template.valueViews, template.currentItem);
			}
			template.progressDialog.dismiss();
			break;
		}
	}

}
