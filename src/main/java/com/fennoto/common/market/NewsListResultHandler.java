/*
 * Consumes a successful model on the news list. The mode is chosen by selectedNewsId. When it is 0
 * or more, a Notice is opened either as a PDF or in NewsDetailActivity. Otherwise a StatSummary
 * either replaces the list or is appended to it, depending on message.what, and the list is
 * re-rendered. Failures only close the dialog. The shared dataService.model is cleared whenever a
 * result is taken.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.model.StatSummary;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsListResultHandler extends Handler {
	private NewsListActivity activity;
	
	NewsListResultHandler(NewsListActivity newslistactivity) {
		activity = newslistactivity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (activity.dataService.model != null && activity.dataService.model.status == 1) {
			// A selected news id means a detail was requested, so only a Notice is accepted. A
			// successful model of another type is left in place.
			if (activity.selectedNewsId >= 0) {
				ServerConfigHelper.flagT = true;
				if ((activity.dataService.model instanceof Notice)) {
					activity.newsDetail = ((Notice) activity.dataService.model);
					activity.dataService.model = null;
					ServerConfigHelper.flagT = false;
					if (activity.progressDialog.isShowing()) {
						// The URL is checked for ".PDF" or ".pdf" anywhere in it, not only at the
						// end.
						if ((activity.newsDetail.url.contains(".PDF")) || (activity.newsDetail.url.contains(".pdf"))) {
							// PDFActivity starts only when downloadPdf returns true. It receives
							// pdfName under the "pdf" extra.
							if (activity.downloadPdf(activity.newsDetail.url)) {
								Intent localIntent1 = new Intent(activity, PDFActivity.class);
								localIntent1.putExtra("pdf", activity.pdfName);
								activity.startActivity(localIntent1);
							}
						} else {
							Intent localIntent2 = new Intent();
							localIntent2.setClass(activity, NewsDetailActivity.class);
							Bundle localBundle3 = new Bundle();
							localBundle3.putInt("selectedindex", activity.selectedIndex);
							localBundle3.putSerializable("newslist", activity.newsResult);
							localBundle3.putSerializable("newsdetail", activity.newsDetail);
							localIntent2.putExtras(localBundle3);
							localIntent2.addFlags(131072);
							activity.startActivity(localIntent2);
						}
					}
					activity.progressDialog.dismiss();
				}
				ServerConfigHelper.flagT = false;
			} else {
				if ((activity.dataService.model instanceof StatSummary)) {
					ServerConfigHelper.flagT = true;
					activity.newsRequest = ((StatSummary) activity.dataService.model);
					activity.dataService.model = null;
					ServerConfigHelper.flagT = false;
					// what == 1 comes from NewsListAppendRunnable. Appending assumes newsResult
					// was already set by an earlier replace.
					if (message.what == 1) {
						// Only a page with suspended > 0 is merged. For example, 20 plus 15 gives
						// 35, and 15 items are added. A page of 0 leaves newsResult as it was, but
						// the list is still rendered.
						if (activity.newsRequest.suspended > 0) {
							activity.newsResult.limitUp = activity.newsRequest.limitUp;
							activity.newsResult.suspended += activity.newsRequest.suspended;
							activity.newsResult.items.addAll(activity.newsRequest.items);
						}
					} else {
						// On message 0 the new page becomes the whole result, and the request and
						// result share one object.
						activity.newsResult = activity.newsRequest;
					}
					activity.renderList();
					activity.progressDialog.dismiss();
				}
			}
		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// The shared model is cleared only when it is successful and flagT shows no transfer
			// in progress. Otherwise the method returns.
			if (ServerConfigHelper.flagT || activity.dataService.model == null || activity.dataService.model.status != 1) {
				return;
			}
			activity.dataService.model = null;
		}
	}
}
