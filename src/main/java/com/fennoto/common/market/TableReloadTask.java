package com.fennoto.common.market;

/**
 * 定时刷新的后台任务: 重新取数据，不显示进度框.
 */
final class TableReloadTask implements Runnable {
	private MarketDataTableUITemplate template;

	TableReloadTask(MarketDataTableUITemplate template) {
		this.template = template;
	}

	@Override
	public final void run() {
		int selected = template.dataTable != null ? template.dataTable.getSelectedRowId() : -1;
		try {
			template.data = template.getDataSource();
			template.rows = template.buildRows(template.data);
		} catch (Exception e) {
			e.printStackTrace();
			template.rows = null;
		}
		template.handler.obtainMessage(2, selected, 0).sendToTarget();
	}
}
