/*
 * Abstract base activity for market table screens: onCreate builds a top toolbar, a DataTable in
 * the center and a bottom toolbar that subclasses fill through setupToolBar. Each onResume resets
 * the title and buttons. When needsRefresh is set, it also reloads the header titles, lets the
 * subclass fill the column widths and calls loadData, which shows a progress dialog and runs a
 * reload task on a new thread. A RefreshThread runs while the screen is in front: it is stopped by
 * onPause, showDialog and refreshDisplay, and restarted by onResume and dismissDialog. The open*
 * helpers use the subclass's selected stock, or getDefaultStock when there is none.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarMenu;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;

public abstract class MarketDataTableUITemplate extends BaseActivity {

	/**
	 * Simple name of the runtime subclass, not of this abstract class.
	 */
	public final String tag = getClass().getSimpleName();

	// 布局定义
	private LinearLayout topLayout;// top布局
	private LinearLayout centerLayout;// 中间布局
	private LinearLayout bottomLayout;// 底部布局
	private ToolBar topToolBar;// 自定义Bar
	private ToolBar bottomToolBar;// 自定义Bar
    private Paint paint;// 文字尺寸计算器
	//
	protected ProgressHelper progressDialog;// 进度条
	protected int digitWidth;// 全数字
	protected int nameWidth;// 全中文
	protected Dialog menuDialog; // 菜单弹出窗口
	DataTable dataTable; // 数据表

	Object data;

	private CharSequence[] headerTitles;
	private int[] colWidths;
	private int[] baseColIndexes;

	/**
	 * Starts true so the first onResume loads headers, column widths and data; later loads happen
	 * only when language or theme changed or markNeedsRefresh was called.
	 */
	private boolean needsRefresh = true;
	private String titleText;
	int buttonIndex;
	CharSequence[][] rows;
	
	// 判断是否默认打开K线
	boolean klineFlag = false;

	/**
	 * Bound to this activity; forwardToKLineActivity2 hands it to DataService so the K-line search
	 * reports back through it.
	 */
	Handler handler = new TableUpdateHandler(this);
	
	// 定时器
	private RefreshThread refreshThread;

	/**
	 * 构建系统菜单
	 */
    private Dialog buildMenuDialog()  {
        // Items are appended in a fixed order, but buy/sell (when lockEnabled and not an
        // IndexList) and delete (only in ChoiceList) are optional, so later items shift by up to
        // three places; e.g. a ChoiceList with lockEnabled gets 8 items, a plain list without lock
        // gets 5.
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
        if(ServerConfigHelper.lockEnabled) {
            // 指数列表不显示买入、卖出菜单
            if(!(this instanceof IndexList)) {
                items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_buy", "string"), ServerConfigHelper.getResourceId(resources, "menu_mairu", "drawable"), -1)); // 买入
                items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_sell", "string"), ServerConfigHelper.getResourceId(resources, "menu_maichu", "drawable"), -1));  // 卖出
            }
        }
        if (this instanceof ChoiceList) {
            items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_del", "string"), ServerConfigHelper.getResourceId(resources, "menu_shanchu", "drawable"), -1)); // 删除
        }
        items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_trend", "string"), ServerConfigHelper.getResourceId(resources, "menu_fenshi", "drawable"), -1));// 分时
        items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_kline", "string"), ServerConfigHelper.getResourceId(resources, "menu_kxian", "drawable"), -1));// K线
        items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_detail", "string"), ServerConfigHelper.getResourceId(resources, "menu_mingxi", "drawable"), -1));// 明细
        items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_add", "string"), ServerConfigHelper.getResourceId(resources, "menu_tianjia", "drawable"), -1));  // 添加
        items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "system_label", "string"), ServerConfigHelper.getResourceId(resources, "menu_xitong", "drawable"), -1));// 系统
        MenuActionCallback act = new MenuActionCallback(
                this);
        return new ToolBarMenu(this, items, act).createDialog();
    }

    protected abstract int getButtonIndex();
    
    protected abstract String[] getStockInfo();
    
    protected abstract String[] getCodeList();

	protected final void markNeedsRefresh() {
		needsRefresh = true;
	}
    
    protected final boolean isNeedsRefresh() {
        return needsRefresh;
    }
	
	protected final DataTable getDataTable() {
		return dataTable;
	}
	
	protected final ToolBar getTopToolBar() {
		return topToolBar;
	}
	
	protected final LinearLayout getCenterLayout() {
		return centerLayout;
	}

    public final Object getData() {
        return data;
    }
    
	final void selectNextRow() {
		int selected = dataTable.getSelectedRowId();
		// Only the lower bound is guarded here; the upper bound is left to
		// DataTable.setSelectedRow.
		dataTable.setSelectedRow(selected + 1);
	}

	final void selectPreviousRow() {
		int selected = dataTable.getSelectedRowId();
		if (selected > 0)
			dataTable.setSelectedRow(selected - 1);
	}

	private void startRefreshThread() {
		// Starts a thread only when the subclass allows refreshing and no live thread exists, so
		// repeated resume or dismiss calls never run two refresh threads at once.
		if (shouldRefresh() && (refreshThread == null || !refreshThread.isAlive())) {
			refreshThread = new RefreshThread(this, (byte) 0);
			refreshThread.start();
		}
	}

	protected final void loadData() {
		// Created lazily because onDestroy sets progressDialog to null.
		if (progressDialog == null) {
			progressDialog = new ProgressHelper(this, resources
					.getString(ServerConfigHelper.getResourceId(resources, "progress_msg",
							"string")));
		}
		// The dialog is shown before the worker thread starts, so it is visible before any result
		// arrives.
		progressDialog.show();
		Thread t = new Thread(new TableReloadWithSelectionTask(this));
		t.start();
	}

	protected final void reloadInBackground() {
		// Same background reload path without a progress dialog, for silent reloads.
		new Thread(new TableReloadTask(this)).start();
	}

    protected final int[] buildRowColorsUp() {
        int[] colors = null;
        // Returns null when there are no rows; otherwise one colour per row, e.g. 3 rows give
        // three YELLOW entries.
        if (rows != null && rows.length > 0) {
            colors = new int[rows.length];
            int color = Color.YELLOW;
            for (int i = 0; i < colors.length; i++) {
                colors[i] = color;
            }
        }
        return colors;
    }

	protected int[] buildRowColorsDown(Object content) {

		int[] colors = null;
		// Like buildRowColorsUp but WHITE; subclasses may override it to colour rows from content.
		if (rows != null && rows.length > 0) {
			colors = new int[rows.length];
			int color = Color.WHITE;
			for (int i = 0; i < colors.length; i++) {
				colors[i] = color;
			}
		}

		return colors;
	}

	/**
	 * 是否已经添加到自选。
	 * 
	 * @return True 如果已添加到自选， 否则为 False。
	 */
	protected final boolean isFavorite() {
	    String[] stockInfo = getStockInfo();
	    // Needs stock info with at least a code and a name; with fewer than two entries it returns
	    // false without calling MarketUtils.
	    return stockInfo != null && stockInfo.length >= 2 ? MarketUtils.removeUserChoice(this, stockInfo[0]) : false;
	}

	/**
	 * 切换收藏选项。
	 * 
	 * @return True 如果已执行切换， 否则为 False。
	 */
    protected final boolean toggleFavorite() {
        boolean changed = false;
        String[] stock = getStockInfo();
        // Returns true whenever stock info has at least two entries, after passing the code
        // (element 0) to MarketUtils.addUserChoice.
        if (stock != null && stock.length >= 2) {
            MarketUtils.addUserChoice(this, stock[0]);
            changed = true;
        }
        return changed;
    }

    /**
     * 显示系统菜单。
     */
	protected final void showSystemMenu() {
		AlertDialog alert = new AlertDialog.Builder(this).setItems(
				ServerConfigHelper.getResourceId(resources, "systemlist", "array"),
				new TitleMenuDialogListener(this)).show();
		// 可以背景变暗
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		// dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.001 with FLAG_DIM_BEHIND
		// leaves the background almost unchanged; it is set on the already shown dialog's window.
		params.dimAmount = 0.001f;
		alert.getWindow().setAttributes(params);
		alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 清空数据，重建菜单并重新加载表格数据
	 */
	public final void refresh() {
		// Clearing data and rows first means buildRowColorsUp/Down return null until the reload
		// fills rows again.
		data = null;
		rows = null;
		menuDialog = buildMenuDialog();
		loadData();
		startRefreshThread();
	}

	public boolean shouldRefresh() {
		return true;
	}

    protected abstract Object getDataSource();

	protected abstract int getHeaderResId();

	/**
	 * 将数据转换为表格显示行。
	 */
	protected abstract CharSequence[][] buildRows(Object source);

	/**
	 * 返回页面标题名称。
	 * 
	 * @return 标题文本。
	 */
	protected abstract String getTableTitle();
	
	protected static void onLoadStart() {}
	
	protected abstract void onDataLoaded();
	
	protected static void onLoadEnd() {}
	
	/**
	 * 构建底部工具栏
	 */
	protected abstract void setupToolBar(ToolBar toolBar);

    /**
     * 为表格中的列宽初始化。
     * @param colWidths 指定父类预定义的数组对象，在此方法中添加相应的列宽。
     */
    protected abstract void initColWidths(int[] colWidths);
	
	/**
	 * Fallback stock as {code, name}; the name is in traditional script when languageMode is 2 and
	 * simplified otherwise, while the code "E00001" is the same in both.
	 */
	public static String[] getDefaultStock() {
	    String code;
        switch (ServerConfigHelper.languageMode) {
            case 2 :
                code = "長江實業";
                break;
            default :
                code = "长江实业";
            break;
        }
        return new String[]{"E00001", code};
	}

    protected void onRowClicked2(int row) {
        // When retryCount is 1 a row tap opens price detail; any other value opens the intraday
        // trend chart.
        if (ServerConfigHelper.retryCount == 1) {
            openPriceDetail(false);
        } else {
            //点击行后默认打开分时走势图
            openTrendChart(false);
        }
    }
	
	/**
	 * 打开分时走势图
	 */
	protected final void openTrendChart(boolean hook) {
		String[] select = getStockInfo();
		String[] codeList = getCodeList();
		String stockCode = null;
		// If either the selection or the code list is missing, both are replaced, so the detail
		// screen always gets a code list that contains stockCode.
		if (select == null || select.length < 2 || codeList == null || codeList.length <= 0) {
			stockCode = getDefaultStock()[0];
			codeList = new String[] { stockCode };
		}
		else {
            stockCode = select[0];
        }
		new StockDetailLauncher().openStockDetail(this, stockCode, codeList, DetailTrend.class, false);
	}
    
	/**
	 * 打开行情详细
	 */
	protected final void openPriceDetail(boolean hook) {
		String[] codeList = getCodeList();
		String[] select = getStockInfo();
		if (codeList == null || codeList.length <= 0 || select == null || select.length < 2) {
			select = getDefaultStock();
			codeList = new String[] { select[0] };
		}
		String stockCode = select[0];
		// The external page is used only when delayMode and showQqPrice are both on and the code
		// starts with 'E'; every other case opens PriceDetail in the app.
		if(ServerConfigHelper.delayMode && ServerConfigHelper.showQqPrice && 'E' == stockCode.charAt(0)){
	        StringBuilder url = new StringBuilder("http://xw.qq.com/iphone/m/finance/single_stock.htm?id=");
				// The leading exchange letter is dropped, e.g. "E00001" becomes "00001"; a bare
				// "E" falls back to the default stock's digits.
				String code = stockCode.substring(1);
				if("".equals(code)){
					code = getDefaultStock()[0].substring(1);
				}
				url.append(code);
				Intent intentIm = new Intent(Intent.ACTION_VIEW);
				intentIm.setData(Uri.parse(url.toString()));
				startActivity(intentIm);
		}else{
			new StockDetailLauncher().openStockDetail(this, stockCode, codeList,
					PriceDetail.class, hook);
		}
	}

	/**
	 * 打开K线图
	 */
	protected final void openKLine(boolean hook) {
		String[] select = getStockInfo();
		String[] codeList = getCodeList();
		if (select == null || select.length < 2 || codeList == null || codeList.length <= 0) {
			select = getDefaultStock();
			codeList = new String[] { select[0] };
		}
		// Subject is the stock name plus the converted exchange code in brackets, e.g. name[code];
		// 3 matches the default K-line period used in forwardToKLineActivity2.
		String subject = select[1] + "[" + MarketUtils.toExchangeCode(select[0]) + "]";
		new TradeQueryDialog().queryTrade(this, select[0], subject , 3, codeList, hook);
		
	}
	
	protected final int getButtonDrawable(int row, boolean current, boolean cooling) {
		int resId = 0;
		// Cooling selects the "1" drawable variants. Row 0 shows red when current and green
		// otherwise, other rows the reverse; e.g. row 0, current, not cooling gives "redbutton".
		if (cooling) {
			if (row == 0) {
				resId = current ? ServerConfigHelper.getResourceId(resources,
						"redbutton1", "drawable") : ServerConfigHelper
						.getResourceId(resources, "greenbutton1", "drawable");
			}
			else {
				resId = current ? ServerConfigHelper.getResourceId(resources,
						"greenbutton1", "drawable") : ServerConfigHelper
						.getResourceId(resources, "redbutton1", "drawable");
			}
		}
		else {
			if (row == 0) {
				resId = current ? ServerConfigHelper.getResourceId(resources,
						"redbutton", "drawable") : ServerConfigHelper
						.getResourceId(resources, "greenbutton", "drawable");
			}
			else {
				resId = current ? ServerConfigHelper.getResourceId(resources,
						"greenbutton", "drawable") : ServerConfigHelper
						.getResourceId(resources, "redbutton", "drawable");
			}
		}
		return resId;
	}
	
	/**
    * 当打开K线界面时，显示提示对话框，配合TableUpdateHandler使用
    */
	protected final void forwardToKLineActivity2(
			int type, boolean defaultKline) {
		if (progressDialog == null) {
			progressDialog = new ProgressHelper(this, resources
					.getString(ServerConfigHelper.getResourceId(resources,
							"progress_msg", "string")));
		}
		progressDialog.show();
		// Saved so the handler can tell, when the K-line result arrives, whether K-line was opened
		// by default.
		klineFlag = defaultKline;
		// 只接受周期3、4，其余按3处理
		type = type != 3 && type != 4 ? 3 : type;
		try {
			String[] select = getStockInfo();
			String[] codeList = null;
			String stockCode;
			if(select != null && select.length >= 2) {
                stockCode = select[0];
                codeList = select;
            } else {
                codeList = getDefaultStock();
                stockCode = codeList[0];
            }
			DataService data = DataService.getInstance(0);
			ListResult result = new ListResult();
			// The ListResult carries the request: title holds the stock code, total the period,
			// and page 1 with 200 entries per page.
			result.title = stockCode;
			result.total = type;
			result.page = 1;
			result.pageSize = 200;
			result.status = 0;
			// The handler must be set before the service thread starts, or the result has nowhere
			// to be posted.
			data.setHandler(handler);
			data.searchKLine(result);
			new Thread(data).start();
		}
		catch (Exception ex) {
			// 请求失败时不做处理
		}
	}

	/**
	 * 显示模态对话框时停止异步刷新数据。
	 */
	@Override
	public final void showDialog(boolean isShake) {
		// Stops background refresh before the modal dialog appears so table updates do not run
		// under it; dismissDialog restarts it.
		stopRefreshThread();
		super.showDialog(isShake);
	}

	private void stopRefreshThread() {
		if (refreshThread != null) {
			// Setting the field to null lets startRefreshThread create a new thread next time
			// instead of reusing a stopped one.
			refreshThread.stopRunning();
			refreshThread = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		resources = getResources();
		// Paint of a plain TextView measures text with the default font: digitWidth is the width
		// of nine digits and nameWidth of eight CJK characters, for subclasses to use in
		// initColWidths.
		paint = new TextView(this).getPaint();
		digitWidth = (int)paint.measureText("123456789");
		paint.measureText("1234567890");
		paint.measureText("123456789000");
		paint.measureText("12345678900000");
		nameWidth = (int)paint.measureText("股票股票股票股票");
		paint.measureText("股票股票股票股票股票");
		progressDialog = new ProgressHelper(this, resources
				.getString(ServerConfigHelper.getResourceId(resources, "progress_msg",
						"string")));
		setContentView(ServerConfigHelper.getResourceId(resources,
				"market_general_table", "layout"));

		findViewById(ServerConfigHelper
				.getResourceId(resources, "MainVertical_LinearLayout", "id"));
		topLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources,
				"Top_LinearLayout", "id"));
		centerLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(
				resources, "Center_LinearLayout", "id"));
		bottomLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(
				resources, "Bottom_LinearLayout", "id"));
		dataTable = new DataTable(this);
		dataTable.setHeaderBgResouceId(ServerConfigHelper.getResourceId(resources,
				"markettableheaderbg", "drawable"));
		dataTable.setAutoSelectedFirstRow(true);
		dataTable.setShowRowSeparator(false);
		dataTable.setRowCompact(false);
		dataTable.setFirstTableDataGravity(Gravity.LEFT);
		dataTable.setSecondTableDataGravity(Gravity.CENTER);
		dataTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		centerLayout.addView(dataTable);

		topToolBar = new ToolBar(this, 0, null);
		topToolBar
				.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT));
		topLayout.addView(topToolBar);

		bottomToolBar = new ToolBar(this, 1, null);
		bottomToolBar.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		bottomLayout.addView(bottomToolBar);
		
		// Called after bottomToolBar is attached so the subclass configures a toolbar that is
		// already in the layout.
		setupToolBar(bottomToolBar);

		if (dataTable != null) {
			dataTable.setOnRowClickListener(new ItemSelectCallback(this));
			dataTable.setOnVScrollSlideListener(new TableChangeListener(this));
		}
		setupViews(this);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One item keeps the options menu non-empty so the menu key reaches onMenuOpened, which
        // shows the custom dialog instead.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
        resources = null;
        paint = null;
        // Open dialogs are dismissed before the activity goes away so their windows are not left
        // attached to a destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        dataTable = null;
        data = null;
        rows = null;
        headerTitles = null;
        colWidths = null;
        baseColIndexes = null;
        topLayout = null;
        centerLayout = null;
        bottomLayout = null;
        topToolBar = null;
        bottomToolBar = null;
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
        super.onDestroy();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The selection is read before the switch, so DPAD_CENTER acts on the row selected when
		// the key was pressed; every key is still passed on to super.
		int current = dataTable.getSelectedRowId();
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN :
				selectNextRow();
				break;
			case KeyEvent.KEYCODE_DPAD_UP :
				selectPreviousRow();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER :
				onRowClicked2(current);
				break;
			default :
				break;
		}
		return super.onKeyDown(keyCode, event);

	}

    @Override
    public boolean onMenuOpened(int featureId, Menu varMenu) {
        if (menuDialog != null) {
            menuDialog.show();
        }
        // Returning false stops the system menu from opening, leaving only menuDialog on screen.
        return false;
    }
    
	@Override
	protected void onPause() {
		// The refresh thread does not run while the activity is paused; onResume restarts it.
		stopRefreshThread();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// Read once and reused below, since a language change also forces the menu to be rebuilt.
    	boolean lang = isLanguageChanged();
    	if(lang || isThemeChanged()){
    		needsRefresh = true;
    	}
    	ExitHandler.getInstance(this);
        UpdateHandler.getInstance(this);
        // Title and button text are reset on every resume, not only when reloading, so they follow
        // subclass state.
        topToolBar.setMove(true);
        titleText = getTableTitle();
        topToolBar.setTitleText(titleText);
        buttonIndex = getButtonIndex();
        topToolBar.setButtonText(buttonIndex);
        topToolBar.setmOnTabClickListener(new MenuTabClickListener(this));
        if (needsRefresh) {
            // Cleared before loading, so a failed load is not retried on the next resume unless
            // something marks it again.
            needsRefresh = false;
            try {
                if (lang || menuDialog == null) {
                    menuDialog = buildMenuDialog();
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressHelper(this, resources.getString(ServerConfigHelper
                            .getResourceId(resources, "progress_msg", "string")));
                }
                else {
                    progressDialog.setMessage(resources.getString(ServerConfigHelper
                            .getResourceId(resources, "progress_msg", "string")));
                }

                headerTitles = resources.getTextArray(getHeaderResId());
                dataTable.setHeaderTitles(headerTitles);
                // The array size follows the header resource; the subclass fills one width per
                // header title, e.g. 5 titles give 5 widths.
                colWidths = new int[headerTitles.length];
                initColWidths(colWidths);
                dataTable.setColWidthArray(colWidths);
                // A single entry of 0, so DataTable gets column 0 as its only base column.
                baseColIndexes = new int[1];
                dataTable.setBaseColIndexArray(baseColIndexes);
                loadData();
            } catch (Exception ex) {
                // On any failure only the progress dialog is dismissed; the table keeps its
                // previous contents.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
        // Runs whether or not data was reloaded, so refreshing resumes after every pause.
        startRefreshThread();
    }
	
	@Override
	public final void refreshDisplay() {
	    // Stops background refresh before the base class redraws the display; onResume or
	    // dismissDialog starts it again.
	    stopRefreshThread();
		super.refreshDisplay();
	}

	/**
	 * 关闭显示模态对话框后重新打开异步刷新数据。
	 */
	@Override
	protected final void dismissDialog() {
		// Restarted before the base class closes the dialog; startRefreshThread does nothing if a
		// live thread already exists.
		startRefreshThread();
		super.dismissDialog();
	}

	/**
	 * 刷新数据
	 */
    @Override
    protected final void onRefresh() {
        // Goes through loadData, so a manual refresh also shows the progress dialog.
        loadData();
    }
}
