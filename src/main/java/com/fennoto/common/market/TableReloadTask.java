/*
 * Background Runnable that rebuilds a list screen's data and rows, then posts the result to the UI
 * handler. The row selected before the reload goes in arg1 so the handler can restore it.
 */
package com.fennoto.common.market;

/**
 * 定时刷新的后台任务: 重新取数据，不显示进度框.
 */
class TableReloadTask implements Runnable {
	private MarketDataTableUITemplate template;
	private int message; // what the handler is sent when the rows are built

	TableReloadTask(MarketDataTableUITemplate template) {
		// The default message 2 marks a timer refresh.
		this(template, 2);
	}

	TableReloadTask(MarketDataTableUITemplate template, int message) {
		this.template = template;
		this.message = message;
	}

	@Override
	public final void run() {
		// Captured before the reload; -1 when the table does not exist yet.
		int selected = template.dataTable != null ? template.dataTable.getSelectedRowId() : -1;
		try {
			template.data = template.getDataSource();
			template.rows = template.buildRows(template.data);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure rows becomes null, while data may already hold the new source; the
			// message is still sent.
			template.rows = null;
		}
		template.handler.obtainMessage(message, selected, 0).sendToTarget();
	}
}
