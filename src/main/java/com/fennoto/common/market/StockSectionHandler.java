/*
 * UI-thread handler for PDF links on the section screen. Message 0 shows the progress dialog and
 * starts PdfLoadThread with the URL taken from obj. Message 1, posted by that thread when it
 * finishes, opens PDFActivity with the file name.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class StockSectionHandler extends Handler {

	StockSectionActivity activity;

	StockSectionHandler(StockSectionActivity paramMarketStockSectionActivity) {
		this.activity = paramMarketStockSectionActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {

		switch (paramMessage.what) {
		case 0:
			try {
				// Errors while starting are printed, and the message is dropped.
				this.activity.progressDialog.show();
				String url = (String) paramMessage.obj;
				new PdfLoadThread(this, url).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			String length = this.activity.pdfFile.length() + "";
			// downloaded is cleared before starting, so repeated messages open PDFActivity
			// only once.
			if (activity.downloaded) {
				Intent intent = new Intent(this.activity, PDFActivity.class);
				intent.putExtra("pdf", this.activity.fileName);
				this.activity.downloaded = false;
				this.activity.startActivity(intent);
			}
			break;
		}
	}

}
