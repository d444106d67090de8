/*
 * Shows a table of index quotes with a row of category tabs above it. sortIndex and currentCodes
 * are the shared state: getCodeList, getHeaderResId and buildRows all read them, so changing them
 * and reloading changes both the codes fetched and the columns shown. Each tab gets an
 * IndexTypeClickListener holding this activity. getDataSource runs two blocking requests on a
 * shared DataService into one BlockList, which buildRows and buildRowColorsDown turn into text,
 * row colours and a style for the change cell. onResume builds the tab row on the first resume and
 * rebuilds it when a refresh is pending.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.a.a;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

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

public class IndexList extends MarketDataTableUITemplate {
	/**
	 * Tab row inserted at index 0 of the centre layout; onResume relies on that position when it
	 * removes the row.
	 */
	LinearLayout headerLayout;
	/**
	 * Code lists for the categories; currentCodes starts at hkIndexCodes.
	 */
	public static final String[] futuresCodes = new String[]{"EHIFC", "EHMFC", "EHCFC", "EHEFC", "ECUFC"};
	static final String[] hkIndexCodes = new String[]{"EHSI", "EHSCEI", "EHSCCI"};
	static final String[] globalIndexCodes = new String[] { "EDJ", "ENDX",
		"ESP", "EFTSE", "EDAX", "ECAC", "ENIK", "ESEOUL", "ETWWI","ESST",
		"EAAOI","EBKS","EMANILA","EJKTC","EKLC" };
	static final String[] usIndexCodes = new String[]{"NDJI", "NNASDAQ", "NSP500"};
	static final String[] aShareIndexCodes = new String[]{"B1A0001", "B1A0002", "A399001", "A399300", "A399005", "A399002", "A399003","A399006"};
	private BlockList multiStockModel;
	private DataService dataService7=DataService.getInstance(0);
	String[] currentCodes=hkIndexCodes;
	/**
	 * Array position of the selected tab in index_sort; 3 switches to the global title set and the
	 * nine-column row layout.
	 */
	int sortIndex=0;
	
	/**
	 * Builds the category tab row from the index_sort string array and inserts it at the top of
	 * the centre layout.
	 */
	private void stopRefreshThread(){
		headerLayout=new LinearLayout(this);
		headerLayout.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "markettableheaderbg", "drawable"));
		android.widget.TableRow.LayoutParams lp=new android.widget.TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,android.widget.TableRow.LayoutParams.WRAP_CONTENT);
		headerLayout.setLayoutParams(lp);
		String[] sorts=resources.getStringArray(ServerConfigHelper.getResourceId(resources,"index_sort", "array"));
		TextView tv0=new TextView(this);
		Paint.FontMetrics fm=tv0.getPaint().getFontMetrics();
		
		// Half the text height, used above and below each tab: with top -20.5 and descent 5.2 the
		// height rounds up to 26 and the shift gives 13.
		int padding=(int)Math.ceil(fm.descent-fm.top)>>1;
		int length=sorts.length;
		for(int index=0; index<length; index++){
			
			// Three trailing tabs can be dropped: the second-last when the US market is hidden,
			// the third-last when indexes are hidden, and the fourth-last in delay mode.
			if (!ServerConfigHelper.showUsStockMarket && index==length-2) {
				continue;
			}
			if (!ServerConfigHelper.showIndexes && index==length-3) {
				continue;
			}
			if (ServerConfigHelper.delayMode && index==length-4) {
				continue;
			}
			
			TextView tv=new TextView(this);
			// The id is the array position, not the visible position, so it still names the right
			// index_sort entry after tabs are skipped.
			tv.setId(index);
			tv.setText(sorts[index]);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, padding, 1, padding);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			tv.setOnClickListener(new IndexTypeClickListener(this,padding));
			// The selected tab gets the shape background and black text; the others get no
			// background and white text.
			if(sortIndex==index){
				tv.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "shape", "drawable"));
	            tv.setTextColor(Color.BLACK);
            }else{
            	tv.setBackgroundDrawable(null);
            	tv.setTextColor(Color.WHITE);
            }
			// Called once per added tab while sortIndex is 3, turning on the top toolbar's delay
			// mark.
			if (sortIndex==3) {
	        	refreshDelay();
			}
			headerLayout.addView(tv);
		}
		getCenterLayout().addView(headerLayout,0);
	}
	
	/**
	 * Sets the top toolbar's delay mark and asks for a redraw through postInvalidate; does nothing
	 * in delay mode.
	 */
	final void refreshDelay(){
		if(!ServerConfigHelper.delayMode){
			this.getTopToolBar().setDelay(true);
	    	this.getTopToolBar().postInvalidate();
		}
	}
	
	/**
	 * Returns the stock on the selected row, or on row 0 when nothing is selected (id -1); any
	 * exception, such as an index past the end of an empty list, yields null.
	 */
	private StockItem getSelectedItem2() {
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
	
	/**
	 * Counterpart of refreshDelay that clears the mark on the given list; it is also skipped in
	 * delay mode.
	 */
	static void clearRefreshDelay(IndexList list){
		if(!ServerConfigHelper.delayMode){
			list.getTopToolBar().setDelay(false);
			list.getTopToolBar().postInvalidate();
		}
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
		StockItem stockItem = getSelectedItem2();
		if (stockItem != null) {
			String stockCode = stockItem.code;
			stock = new String[] { stockCode, stockItem.name };
		}
		return stock;
	}
	
	@Override
	protected final int getHeaderResId() {
		int resourceId=0;
		// Tab 3 uses global_index_stock_titles and every other tab uses stock_titles, matching the
		// column split in buildRows.
		switch(this.sortIndex) {
			case 3:
				resourceId=ServerConfigHelper.getResourceId(resources, "global_index_stock_titles", "array");
				break;
			default:
				resourceId=ServerConfigHelper.getResourceId(resources, "stock_titles", "array");
				break;
		}
		return resourceId;
	}
	
	@Override
	protected final String getTableTitle() {
		return resources.getString(ServerConfigHelper.getResourceId(resources, "index_label", "string"));
	}

	@Override
	protected final String[] getCodeList() {
		return currentCodes;
	}
	
	@Override
	protected final void setupToolBar(ToolBar toolBar){
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_rank", "string"),ServerConfigHelper.getResourceId(resources, "menu_paihangbang1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_paihangbang2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_choice", "string"),ServerConfigHelper.getResourceId(resources, "menu_zixuan1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_zixuan2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_price", "string"),ServerConfigHelper.getResourceId(resources, "menu_baojia1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_baojia2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_refresh", "string"),ServerConfigHelper.getResourceId(resources, "menu_shuanxin1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_shuanxin2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_more", "string"),ServerConfigHelper.getResourceId(resources, "menu_caidan1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_caidan2", "drawable")));
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_back", "string"),ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"),ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable")));
		toolBar.setmOnTabClickListener(new IndexMenuListener(this));
	}
	
	@Override
	protected final void initColWidths(int[] columnWidths) {
		// The first column takes nameWidth and the rest digitWidth; unlike HistoryList, nothing
		// here fits the columns to the screen width.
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
	}

	@Override
	protected final CharSequence[][] buildRows(Object model) {
		CharSequence[][] rows = null;
		if (model != null && model instanceof BlockList) {
			BlockList blockModel = (BlockList) model;
			Map<CellPosition, CellStyle> cellStyleMap = new HashMap<CellPosition, CellStyle>();
			// Rows are always eleven wide; with sortIndex 3 only columns 0 to 8 are filled, and 9
			// and 10 stay null.
			rows = new CharSequence[blockModel.members.size()][11];
			for (int i = 0; i < blockModel.members.size(); i++) {
				StockItem stock = blockModel.members.get(i);
				// Rows with an empty name show the exchange code in the name column instead.
				if ("".equals(stock.name)) {
					rows[i][0] = MarketUtils.toExchangeCode(stock.code);
				} else {
					rows[i][0] = stock.name;
				}
				rows[i][1] = a.a(stock.lastPrice, stock.decimals);
				rows[i][2] = a.a(stock.lastPrice, stock.prevClose, 2).replace("%", "");
				rows[i][3] = a.b(stock.lastPrice, stock.prevClose, stock.decimals);
				// Tab 3 follows the first four columns with previous close, open, high, low and
				// code; every other tab puts volume and turnover first, pushing the code to column
				// 10.
				switch(sortIndex) {
					case 3:
						rows[i][4] = a.a(stock.prevClose, stock.decimals);
						rows[i][5] = a.a(stock.openPrice, stock.decimals);
						rows[i][6] = a.a(stock.highPrice, stock.decimals);
						rows[i][7] = a.a(stock.lowPrice, stock.decimals);
						rows[i][8] = MarketUtils.toExchangeCode(stock.code);
						break;
					default:
						rows[i][4] = a.a(stock.volume, true);
						rows[i][5] = a.a(stock.turnover, true);
						rows[i][6] = a.a(stock.prevClose, stock.decimals);
						rows[i][7] = a.a(stock.openPrice, stock.decimals);
						rows[i][8] = a.a(stock.highPrice, stock.decimals);
						rows[i][9] = a.a(stock.lowPrice, stock.decimals);
						rows[i][10] = MarketUtils.toExchangeCode(stock.code);
						 break;
				}
				// A leading minus marks the change cell as down; zero and any other text count as
				// up, whereas the row colours give zero its own colour.
				boolean up =rows[i][2].toString().startsWith("-") ? false: true;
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
        if(dataService7.model==null){
			// A null or empty code list clears multiStockModel, and the method returns null.
			if (currentCodes != null && currentCodes.length > 0) {
				//获取多匹个股行情
				if (multiStockModel == null) {
					multiStockModel = new BlockList();
				}
				multiStockModel.codes = currentCodes;
				multiStockModel.count = currentCodes.length;
				multiStockModel.status = 0;
				ServerConfigHelper.flagT=false;
				// Two requests share one model: first by code, then for data; status and flagT are
				// reset before each, so the second wait starts from the same state as the first.
				dataService7.searchMultiStock(multiStockModel);
				try {
					MarketUtils.waitForModel(multiStockModel);
			    	multiStockModel.status = 0;
			    	ServerConfigHelper.flagT=false;
					dataService7.searchMultiStockData(multiStockModel);
					MarketUtils.waitForModel(multiStockModel);
				} catch (QueryTimeoutException e) {
					// On timeout the rows are still built from whatever the model holds, and the
					// model is returned.
					buildRows(multiStockModel);
					return multiStockModel;
				}finally{
					// Runs on success and on timeout alike, clearing the service's model so the
					// next call can start a new load.
					dataService7.model=null;
				}
			}else{
				multiStockModel=null;
			}
        }
        return multiStockModel;
    }

	@Override
	protected void onResume() {
		// Read before super.onResume, so the decision below uses the value from before the base
		// class's resume ran.
		boolean flag =isNeedsRefresh();
		super.onResume();
		// The first resume builds the tab row; later resumes rebuild it only when a refresh was
		// pending, removing child 0 first so the old row is replaced rather than joined by a
		// second one.
		if(headerLayout==null){
			stopRefreshThread();
		}else if(flag){
			getCenterLayout().removeViewAt(0);
			stopRefreshThread();
		}
	}
	
	@Override
	protected final void onDataLoaded() {
		// Unlike HistoryList, no refresh is marked after InquiryActivity is opened.
		Intent intent = new Intent();
		intent.setClass(this, InquiryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
