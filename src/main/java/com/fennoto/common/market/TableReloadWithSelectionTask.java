/*
 * Same reload with message 1, which tells the handler to also close the progress dialog.
 */
package com.fennoto.common.market;

/**
 * loadData 的后台任务: 取数据并生成表格行，完成后通知界面并恢复原选中行.
 */
final class TableReloadWithSelectionTask extends TableReloadTask {
	TableReloadWithSelectionTask(MarketDataTableUITemplate template) {
		super(template, 1);
	}
}
