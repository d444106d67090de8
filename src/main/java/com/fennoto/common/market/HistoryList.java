/*
 * Shows a table of market quotes for the codes held in ServerConfigHelper.pendingResponses by
 * filling the hooks of MarketDataTableUITemplate. getDataSource copies those codes into
 * columnTitles, runs two blocking requests on a shared DataService into one BlockList and returns
 * it. buildRows and buildRowColorsDown then turn that list into eleven text columns, a colour per
 * row and a style for the change cell. The selected row feeds getStockInfo. onResume and
 * onDataLoaded both mark the table for refresh, so it is reloaded when shown again.
 */
package com.fennoto.common.market;

import android.content.Intent;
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

public class HistoryList extends MarketDataTableUITemplate {
	/**
	 * Reused across loads; set to null when the pending list is empty.
	 */
	private BlockList multiStockModel;
	private String[] columnTitles;
	/**
	 * Instance 0 of DataService, the same index IndexList asks for; its model field decides
	 * whether getDataSource starts a new load.
	 */
	private DataService dataService6=DataService.getInstance(0);
	/**
	 * Returns the stock on the selected row, or on row 0 when nothing is selected (id -1); any
	 * exception, such as an index past the end of an empty list, yields null instead of escaping.
	 */
	private StockItem buildMenuDialog() {
		StockItem stPos = null;
		try {
			int currRowId = getDataTable().getSelectedRowId();
			if (currRowId == -1) {
				currRowId = 0;
			}
			Object model = this.getData();
			if (model != null && model instanceof BlockList) {
				stPos = ((BlockList) model).members.get(currRowId);
			}
		} catch (Exception e) {
	        e.printStackTrace();
	        stPos = null;
		}
		return stPos;
	}
	
	@Override
	protected final int getButtonIndex(){
		return ServerConfigHelper.getResourceId(this.resources, "inquiry_text", "string");
	}
	
	@Override
	protected final String[] getStockInfo() {
		// Stays null when no row can be resolved, so callers get either a code and name pair or
		// null.
		String[] stock = null;
		StockItem stockItem = buildMenuDialog();
		if (stockItem != null) {
			String stockCode = stockItem.code;
			stock = new String[] { stockCode, stockItem.name };
		}
		return stock;
	}
	
	@Override
	protected final int getHeaderResId() {
		return ServerConfigHelper.getResourceId(resources, "stock_titles",
				"array");
	}
	
	@Override
	protected final String getTableTitle() {
		return resources.getString(ServerConfigHelper.getResourceId(resources, "history_label", "string"));
	}

	@Override
	protected final String[] getCodeList() {
		// Holds the codes copied in getDataSource, so it is null until the first load.
		return this.columnTitles;
	}
	
	@Override
	protected final void setupToolBar(ToolBar toolBar){
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_rank", "string"),ServerConfigHelper.getResourceId(resources, "menu_paihangbang1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_paihangbang2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_choice", "string"),ServerConfigHelper.getResourceId(resources, "menu_zixuan1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_zixuan2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_price", "string"),ServerConfigHelper.getResourceId(resources, "menu_baojia1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_baojia2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_refresh", "string"),ServerConfigHelper.getResourceId(resources, "menu_shuanxin1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_shuanxin2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_more", "string"),ServerConfigHelper.getResourceId(resources, "menu_caidan1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_caidan2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_back", "string"),ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable")));
		toolBar.setmOnTabClickListener(new HistoryMenuListener(this));
	}
	
	@Override
	protected final void initColWidths(int[] columnWidths) {
		for(int index=0; index<columnWidths.length; index++) {
			switch(index) {
				case 0:
					columnWidths[index] = nameWidth;
					break;
				default:
					columnWidths[index] = digitWidth;
					break;
			}
		}
        // Worked case: screen 480, nameWidth 120 and digitWidth 80 give running totals 120, 200,
        // 280, 360, 440, 520, so the loop stops at index 5 with totalW 520. Columns 0 to 4 each
        // get (480-520)/5 = -8, and columns 0 to 5 then total exactly 480. If nothing overflows,
        // index reaches the array length and the widths are left unchanged.
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        int totalW = 0;
		
        int index = 0;
        for (; index < columnWidths.length; index++) {
            totalW += columnWidths[index];
            if (totalW > screenW) {
                break;
            }
        }
        //shrink the leading columns so that the first overflowing column ends at the screen edge
        if (index > 0 && index < columnWidths.length) {
            for (int i = index - 1; i >= 0; i--) {
            	columnWidths[i] += (screenW - totalW) / (index);
            }
        }		
	}

	@Override
	protected final CharSequence[][] buildRows(Object model) {
		CharSequence[][] rows = null;
		if (model != null && model instanceof BlockList) {
			BlockList blockModel = (BlockList) model;
			Map<CellPosition, CellStyle> cellStyleMap = new HashMap<CellPosition, CellStyle>();
			// Columns hold the name, values formatted from the last price, from the last price
			// against the previous close (twice, the first with its % removed), volume, turnover,
			// previous close, open, high and low, and finally the exchange code.
			rows = new CharSequence[blockModel.members.size()][11];
			for (int i = 0; i < blockModel.members.size(); i++) {
				StockItem stock = blockModel.members.get(i);
				rows[i][0] = stock.name;
				rows[i][1] = a.a(stock.lastPrice, stock.decimals);
				rows[i][2] = a.a(stock.lastPrice, stock.prevClose, 2).replace("%", "");
				rows[i][3] = a.b(stock.lastPrice, stock.prevClose, stock.decimals);
				rows[i][4] = a.a(stock.volume, true);
				rows[i][5] = a.a(stock.turnover, true);
				rows[i][6] = a.a(stock.prevClose, stock.decimals);
				rows[i][7] = a.a(stock.openPrice, stock.decimals);
				rows[i][8] = a.a(stock.highPrice, stock.decimals);
				rows[i][9] = a.a(stock.lowPrice, stock.decimals);
				rows[i][10] = MarketUtils.toExchangeCode(stock.code);
				// A leading minus marks the cell as down; zero and any other text count as up,
				// whereas the row colours give zero its own colour.
				boolean up = rows[i][2].toString().startsWith("-") ? false: true;
                // Only column 2 gets a style: two drawables chosen from retryCount and the
                // direction, differing only in the last flag.
                cellStyleMap.put(new CellPosition(i,2), new CellStyle(getButtonDrawable(ServerConfigHelper.retryCount, up, false),getButtonDrawable(ServerConfigHelper.retryCount, up, true), -1, -1));
			}
			
			getDataTable().setCellStyleMap(cellStyleMap);
		}

		return rows;
	}
	
	@Override
	protected final int[] buildRowColorsDown(Object model) {
		// Keeps the base class's colours when the model is not a BlockList.
		int[] colors = super.buildRowColorsDown(model);
		if (model != null && model instanceof BlockList) {
			BlockList blockModel = (BlockList) model;
			colors = new int[blockModel.members.size()];
			for (int i = 0; i < colors.length; i++) {
				StockItem stock = blockModel.members.get(i);
				// The sign of this value picks status colour 0 when positive, 1 when negative and
				// 2 when zero.
				double d = a.a(stock.lastPrice, stock.prevClose);
				if (d > 0) {
					colors[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 0);
				} else if (d < 0) {
					colors[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 1);
				} else {
					colors[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 2);
				}
			}
		}
		return colors;
	}
	
	@Override
	protected final Object getDataSource() {
		// A load only starts while the service's model is null; otherwise the previous
		// multiStockModel, which may be null, is returned unchanged.
		if(dataService6.model==null){
			columnTitles=new String[ServerConfigHelper.pendingResponses.size()];
			for (int i=0; i<ServerConfigHelper.pendingResponses.size(); i++) {
				columnTitles[i]=ServerConfigHelper.pendingResponses.get(i);
			}
			// columnTitles is non-null after the copy, so only its length matters; an empty
			// pending list clears multiStockModel and the method returns null.
			if (columnTitles != null && columnTitles.length > 0) {
				//获取多匹个股行情
				if (multiStockModel == null) {
					multiStockModel = new BlockList();
				}
				multiStockModel.codes = columnTitles;
				multiStockModel.count = columnTitles.length;
				multiStockModel.status = 0;
				ServerConfigHelper.flagT=false;
				// Two requests share one model: first by code, then for data; status and flagT are
				// reset before each, so the second wait starts from the same state as the first.
				dataService6.searchMultiStock(multiStockModel);
				try {
					MarketUtils.waitForModel(multiStockModel);
			    	multiStockModel.status = 0;
			    	ServerConfigHelper.flagT=false;
					dataService6.searchMultiStockData(multiStockModel);
					MarketUtils.waitForModel(multiStockModel);
				} catch (QueryTimeoutException e) {
					// On timeout the rows are still built from whatever the model holds, and the
					// model is returned instead of falling through.
					buildRows(multiStockModel);
					return multiStockModel;
				}finally{
					// Runs on success and on timeout alike, clearing the service's model so the
					// next call can start a new load.
					dataService6.model=null;
				}
			}else{
				multiStockModel=null;
			}
		}
		return multiStockModel;
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so the flag is already raised when the base class's resume
		// runs.
		markNeedsRefresh();
		super.onResume();
	}
	
	@Override
	protected final void onDataLoaded() {
		Intent intent = new Intent();
		intent.setClass(this, InquiryActivity.class);
		// REORDER_TO_FRONT brings an existing InquiryActivity in this task forward instead of
		// starting another.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		// Marked after leaving, so the table reloads when the user comes back.
		markNeedsRefresh();		
	}
}
