/*
 * Background step that builds table rows from the activity's dataModel and posts message 1 to its
 * handler; a failed build sets rowData to null but still posts, so DataTableHandler gets to
 * dismiss the progress dialog.
 */
package com.fennoto.ffg.trade;

final class DataLoadRunnable implements Runnable {
	private DataTableHandler handler;
	
	DataLoadRunnable(DataTableHandler dataTableHandler) {
		this.handler = dataTableHandler;
	}

	@Override
	public void run() {
		try {
			((DataTableTemplateActivity) handler.activity).rowData = handler.activity.buildRows(((DataTableTemplateActivity) handler.activity).dataModel);
		} catch (Exception e) {
			e.printStackTrace();
			((DataTableTemplateActivity) handler.activity).rowData = null;
		}
		((DataTableTemplateActivity) handler.activity).handler.sendEmptyMessage(1);
	}
}
