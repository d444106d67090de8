/*
 * Shows the user's chosen stocks as a quote table by filling the hooks of
 * MarketDataTableUITemplate: title, header, column widths, rows, row colors and toolbar tabs.
 * getDataSource reads the chosen codes and fills one reused BlockList through the shared
 * DataService instance 0. It does this in two requests, each followed by MarketUtils.waitForModel,
 * so the data request starts only after the first has returned. buildRows and buildRowColorsDown
 * both read the list's members, and getStockInfo maps the selected row back to a member. onResume
 * marks the screen for refresh so the list is fetched again on each return.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.a.a;

import com.fennoto.common.common.component.CellPosition;
import com.fennoto.common.common.component.CellStyle;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.BlockList;
import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.HashMap;
import java.util.Map;

public class ChoiceList extends MarketDataTableUITemplate {

	/**
	 * Reused between loads; codes, count and status are overwritten before each fetch.
	 */
	private BlockList model;
	private String[] stockCodes;
    /**
     * Its model field acts as the gate: getDataSource fetches only while it is null, and the
     * finally block sets it back to null after every fetch.
     */
    private DataService dataService3 = DataService.getInstance(0);
	
	@Override
	protected final String getTableTitle() {
		return resources.getString(
			ServerConfigHelper.getResourceId(resources, "choice_label", "string"));
	}
	
	@Override
	protected final int getHeaderResId() {
		return ServerConfigHelper.getResourceId(resources, "stock_titles", "array");		
	}
	
	@Override
	protected final int getButtonIndex() {
		return ServerConfigHelper.getResourceId(resources, "inquiry_text", "string");
	}


	@Override
	protected final void onDataLoaded() {
		// REORDER_TO_FRONT brings an existing InquiryActivity forward instead of stacking a new
		// one.
		Intent intent = new Intent();
		
		intent.setClass(this, InquiryActivity.class);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ChoiceList.this.startActivity(intent);
	}

	/**
	 * With no row selected (-1) the first member is used; any exception, such as an index past the
	 * end of an empty list, yields null.
	 */
	private StockItem getSelectedItem() {
		StockItem selectedItem = null;
		try {
			int selection = this.getDataTable().getSelectedRowId();
			if (selection == -1) {
				selection = 0;
			}
			Object model = getData();
			if (model != null && (model instanceof BlockList)) {
				BlockList list = (BlockList) model;
				selectedItem = (StockItem) list.members.get(selection);
			}

		} catch (Exception e) {
			String tag = this.tag;
			String mesg = "getSelectedItem():" + e;
			e.printStackTrace();
			selectedItem = null;
		}
		return selectedItem;
	}
	
	@Override
	protected final String[] getStockInfo() {
		StockItem selectedItem = this.getSelectedItem();
		if (selectedItem != null) {
			return new String[] { selectedItem.code, selectedItem.name };
		}
		else {
			return null;
		}
	}
	
	@Override
	protected final void initColWidths(int[] customColWidth) {
		for (int i = 0; i < customColWidth.length; i++) {
			if (i == 0) {
				customColWidth[i] = this.nameWidth;
			}
			else {
				customColWidth[i] = this.digitWidth;
			}
		}
	}
	
	@Override
	protected final Object getDataSource() {
		if (dataService3.model == null) {
			// With no chosen codes the model becomes null, so buildRows returns no table.
			this.stockCodes = MarketUtils.getUserChoices((Context) this);
			if (this.stockCodes != null && this.stockCodes.length > 0) {			
				if (model == null) {
					model = new BlockList();
				}
				
                model.codes = stockCodes;
                model.count = stockCodes.length;
                model.status = 0;
    				    				
                // Each request starts from status 0 with flagT false; the second request runs only
                // after waitForModel returns for the first.
                ServerConfigHelper.flagT = false;
                this.dataService3.searchMultiStock(model);
                try {
                	MarketUtils.waitForModel(model);
                	
    				model.status = 0;
    				ServerConfigHelper.flagT = false;
                    this.dataService3.searchMultiStockData(model);
                    MarketUtils.waitForModel(model);
                } catch (QueryTimeoutException e) {
                	onDataChanged(model);
                } finally {
                	this.dataService3.model = null;
                }
            } else {
            	model = null;
            }
		}
		return model;
	}
	
	@Override
	protected final CharSequence[][] buildRows(Object model) {
		CharSequence[][] table = null;
		int shape;
		if (model != null && (model instanceof BlockList)) {
			BlockList list = (BlockList) model;
			Map<CellPosition, CellStyle> cellStyleMap = new HashMap<CellPosition, CellStyle>();
			table = new CharSequence[list.members.size()][11];
			
			for (int i = 0; i < list.members.size(); i++) {
				StockItem item = (StockItem) list.members.get(i);
				
				table[i][0] = item.name;			
				table[i][1] = a.a(item.lastPrice, item.decimals);
				// Any "%" is removed from this cell, and its leading "-" later decides the cell's
				// style.
				table[i][2] = a.a(item.lastPrice, item.prevClose, 2).replace("%", "");
				table[i][3] = a.b(item.lastPrice, item.prevClose, item.decimals);						
				table[i][4] = a.a((double) item.volume, true);
				table[i][5] = a.a((double) item.turnover, true);
				table[i][6] = a.a(item.prevClose, item.decimals);
				table[i][7] = a.a(item.openPrice, item.decimals);
				table[i][8] = a.a(item.highPrice, item.decimals);
				table[i][9] = a.a(item.lowPrice, item.decimals);
				table[i][10] = MarketUtils.toExchangeCode(item.code);
				
				// The style's drawable depends on retryCount and on whether column 2 is
				// non-negative text; a value of zero counts as non-negative.
				shape = ServerConfigHelper.retryCount;
				// true when the change is not negative
				boolean flag = !table[i][2].toString().startsWith("-");
				cellStyleMap.put(new CellPosition(i, 2),
								new CellStyle(getButtonDrawable(shape, flag, false),
								            getButtonDrawable(shape, flag, true), 
								            Color.WHITE, Color.WHITE));
			}
			
			// The style map is rebuilt and replaced on every build, so rows from an earlier list
			// keep no stale styles.
			this.getDataTable().setCellStyleMap(cellStyleMap);
		}
		return table;
	}

	@Override
	protected final int[] buildRowColorsDown(Object model) {
		int[] bgColors = super.buildRowColorsDown(model);
		if (model != null && (model instanceof BlockList)) {
			BlockList list = (BlockList) model;
			bgColors = new int[list.members.size()];
			for (int i = 0; i < bgColors.length; i++) {
				StockItem quote = (StockItem) list.members.get(i); 
				// The sign of this value picks the status color index: 0 when above zero, 1 when
				// below, 2 when exactly zero.
				double change = a.a(quote.lastPrice, quote.prevClose);
				if (change > 0) {					
					bgColors[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 0);
				} else if (change < 0) {
					bgColors[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 1);
				} else {
					bgColors[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 2);
				}
			}
		}
		return bgColors;
	}
	
	@Override
	protected final void setupToolBar(ToolBar topToolBar) {
		topToolBar.addTab(new MenuItem2(
				ServerConfigHelper.getResourceId(resources, "bottom_rank", "string"), 
				        ServerConfigHelper.getResourceId(resources, "menu_paihangbang1", "drawable"), 
				        ServerConfigHelper.getResourceId(resources, "menu_paihangbang2", "drawable")));
		
		topToolBar.addTab(new MenuItem2(
				ServerConfigHelper.getResourceId(resources, "bottom_index", "string"),
				        ServerConfigHelper.getResourceId(resources, "menu_zhishu1", "drawable"),
				        ServerConfigHelper.getResourceId(resources, "menu_zhishu2", "drawable")));
		
		topToolBar.addTab(new MenuItem2(
				ServerConfigHelper.getResourceId(resources, "bottom_price", "string"),
				        ServerConfigHelper.getResourceId(resources, "menu_baojia1", "drawable"),
				        ServerConfigHelper.getResourceId(resources, "menu_baojia2", "drawable")));
		
		topToolBar.addTab(new MenuItem2(
				ServerConfigHelper.getResourceId(resources, "bottom_refresh", "string"), 
						ServerConfigHelper.getResourceId(resources, "menu_shuanxin1", "drawable"), 
						ServerConfigHelper.getResourceId(resources, "menu_shuanxin2", "drawable")));	
		
		topToolBar.addTab(new MenuItem2(
				ServerConfigHelper.getResourceId(resources, "bottom_more", "string"),
						ServerConfigHelper.getResourceId(resources, "menu_caidan1", "drawable"),
						ServerConfigHelper.getResourceId(resources, "menu_caidan2", "drawable")));
		
		topToolBar.addTab(new MenuItem2(
				ServerConfigHelper.getResourceId(resources, "bottom_back", "string"),
						ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"),
						ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable")));
		
		topToolBar.setmOnTabClickListener(new ChoiceListMenuListener(this));	
	}

	@Override
	protected final String[] getCodeList() {
		return this.stockCodes;
	}
	
	@Override
	protected void onResume() {
		// Marked before super.onResume, so the mark is already set when the base class's onResume
		// runs.
		this.markNeedsRefresh();
		super.onResume();
	}
}
