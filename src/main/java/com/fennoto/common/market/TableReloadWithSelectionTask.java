package com.fennoto.common.market;

/**
 * loadData 的后台任务: 取数据并生成表格行，完成后通知界面并恢复原选中行.
 */
final class TableReloadWithSelectionTask implements Runnable {
	private MarketDataTableUITemplate template;

	TableReloadWithSelectionTask(MarketDataTableUITemplate template) {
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
		template.handler.obtainMessage(1, selected, 0).sendToTarget();
	}
}
