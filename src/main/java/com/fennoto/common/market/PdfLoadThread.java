/*
 * Worker thread that downloads a PDF through the section activity, closes its progress dialog,
 * then posts message 1 so the section handler can open the file.
 */
package com.fennoto.common.market;

final class PdfLoadThread extends Thread {

	private StockSectionHandler handler;
	private final String pdfUrl;

	PdfLoadThread(StockSectionHandler sectionHandler, String url) {
		handler = sectionHandler;
		pdfUrl = url;
	}

	@Override
	public final void run() {
		handler.activity.downloadPdf(pdfUrl);
		handler.activity.progressDialog.dismiss();
		handler.activity.sectionHandler
				.sendEmptyMessage(1);
	}

}
