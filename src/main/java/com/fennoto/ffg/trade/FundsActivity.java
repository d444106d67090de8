/*
 * Shows the funds screen for the logged-in trade account. It combines an account summary view, a
 * holdings table and a one-entry currency spinner. onCreate builds the bottom menu and measures
 * text with a TextView paint to size the table columns, rows and spinner. It also creates the
 * summary view and progress helper. Each onResume refreshes the title bar, re-applies the table
 * setup and shows progress before starting a FundsDataLoader thread. The loader's results reach
 * the activity through the FundsResultHandler created with the instance. Row clicks hand the
 * loaded records and the row index to StockDetailActivity.
 */
package com.fennoto.ffg.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.CurrencyList;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.trade.service.TradeState;

import java.util.ArrayList;
import java.util.List;

public class FundsActivity extends TradeBaseActivity {
	private static final String LOG_TAG = FundsActivity.class.getSimpleName();
	private ToolBar titleBar, bottomBar;
	Paint paint;
	int lineHeight, screenWidth;
	ProgressHelper progressDialog;
	AccountInfoView fundsView;
	CurrencyList fundsData;
	ReportList fundsRecord;
	DataTable dataTable;
	private int priceColWidth, nameColWidth;
	int digitWidth;
	/**
	 * Column headings for the holdings table, loaded in onCreate from the same array resource that
	 * initTable uses for the table header.
	 */
	CharSequence[] titles = null;
	/**
	 * Fallback colours; onCreate replaces both with the resource colours "yellow" and
	 * "label_color".
	 */
	int yellowColor = 0xFFFFFF00;
	int labelColor = 0xFFFFFFFF;	
	Spinner spinner;
	String stockCode;
	/**
	 * Built with the activity at construction time, so it exists before onResume starts the first
	 * loader.
	 */
	Handler handler = new FundsResultHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// fundsView and progressDialog are created in onCreate, so this method depends on onCreate
		// having run first, as the activity lifecycle guarantees.
		fundsView.postInvalidate();
		this.titleBar = (ToolBar) findViewById(ServerConfigHelper.getResourceId(resources, "topToolBar", "id"));
		this.titleBar.setMove(false);
		// The title is the funds label followed by the user's name2 in brackets; when
		// TradeState.userInfo is null, string concatenation puts the text "null" between the
		// brackets.
		this.titleBar.setTitleText(
			resources.getString(ServerConfigHelper.getResourceId(resources, "trade_money_stock", "string")) + 
			"[" + (TradeState.userInfo == null ? null : TradeState.userInfo.name2) + "]");
		
		this.titleBar.setButtonText(ServerConfigHelper.getResourceId(resources, "trade_exit", "string"));
		this.titleBar.setmOnTabClickListener(new FundsMenuListener(this));
		// Runs on every resume and re-binds the table's row listener, headers and widths using the
		// column widths measured once in onCreate.
		initTable();
		
		this.progressDialog.setMessage(resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
		// The progress dialog is shown before the loader thread starts, so it is already on screen
		// while data is fetched.
		this.progressDialog.show();
		loadData();
		super.onResume();
	}

	private void loadData() {
		new FundsDataLoader(this).start();
	}

	/**
	 * Passes the whole fundsRecord list plus the clicked row index, so the detail screen can pick
	 * the row itself; REORDER_TO_FRONT brings an existing StockDetailActivity forward instead of
	 * stacking a new one.
	 */
	public final void showStockDetail(int index) {
		Intent intent = new Intent();
		intent.setClass(this, StockDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", fundsRecord);
		bundle.putInt("index", index);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	/**
	 * Asks the user to confirm leaving the trade screen.
	 */
	protected final void showExitDialog() {
		new AlertDialog.Builder(this)
			.setTitle(ServerConfigHelper.getResourceId(resources, "trade_exit", "string"))
			.setMessage(ServerConfigHelper.getResourceId(resources, 
				"trade_exit_info", "string"))
			.setPositiveButton(ServerConfigHelper.getResourceId(resources, 
				"dialog_ok", "string"), new FundsExitDialogListener(this))
			.setNegativeButton(ServerConfigHelper.getResourceId(resources, 
				"dialog_cancel", "string"), new FundsEmptyDialogListener(this))
			.create().show();
	}
	
	/**
	 * Drops both the currency data and the report records before showing progress and starting a
	 * fresh loader, so nothing from the previous load is left in these fields.
	 */
	public final void resetData() {
		fundsData = null;
		fundsRecord = null;
		progressDialog.show();
		loadData();
	}
	
	private void initTable() {
		dataTable = (DataTable) findViewById(ServerConfigHelper.getResourceId(resources, 
			"data_table", "id"));
		dataTable.setOnRowClickListener(new FundsPageListener(this));
		CharSequence[] tabColTitles = resources.getTextArray(
			ServerConfigHelper.getResourceId(resources,
			"ffg_trade_stock_titles", "array"));
		dataTable.setHeaderTitles(tabColTitles);
		// One width per header title: index 1 gets the name width and every other column gets the
		// price width, so four titles give {price, name, price, price}.
		int[] widths = new int[tabColTitles.length];
		for (int i = 0; i < widths.length; i++) {
			if (i == 1) {
				widths[i] = nameColWidth;
			} 
			else {
				widths[i] = priceColWidth;
			}
		}
		// Passing null clears any base-column setting on the table before the widths are applied.
		dataTable.setBaseColIndexArray(null);
		dataTable.setColWidthArray(widths);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Display width in pixels, read before the layout is set.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		setContentView(ServerConfigHelper.getResourceId(resources, "ffg_trade_funds", "layout"));
		
		this.bottomBar = (ToolBar) findViewById(ServerConfigHelper
				.getResourceId(resources, "bottomToolBar", "id"));
		bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
			resources, "bottom_menu_position", "string"),
			ServerConfigHelper.getResourceId(resources, "menu_chicang2", "drawable"),
			ServerConfigHelper.getResourceId(resources, "menu_chicang2", "drawable")));
		bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
			resources, "bottom_menu_order", "string"),
			ServerConfigHelper.getResourceId(resources, "menu_xiadan1", "drawable"),
			ServerConfigHelper.getResourceId(resources, "menu_xiadan2", "drawable")));
		bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
			resources, "bottom_menu_query", "string"),
			ServerConfigHelper.getResourceId(resources, "menu_chaxun1", "drawable"),
			ServerConfigHelper.getResourceId(resources, "menu_chaxun2", "drawable")));
		bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
			resources, "bottom_menu_setting", "string"),
			ServerConfigHelper.getResourceId(resources, "menu_shezhi1", "drawable"),
			ServerConfigHelper.getResourceId(resources, "menu_shezhi2", "drawable")));
		bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
			resources, "bottom_menu_refresh", "string"),
			ServerConfigHelper.getResourceId(resources, "menu_shuanxin1", "drawable"),
			ServerConfigHelper.getResourceId(resources, "menu_shuanxin2", "drawable")));
		bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
			resources, "bottom_menu_back", "string"),
			ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"),
			ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable")));
		bottomBar.setmOnTabClickListener(new BottomMenuListener2(this));
		findViewById(ServerConfigHelper.getResourceId(resources, "Funds_RelativeLayout", "id"));
		
		// The paint comes from a plain TextView, so all the following measurements use the default
		// text size of a TextView in this context.
		paint = new TextView(this).getPaint();
		
		float v = paint.measureText("+999.99%");
		v = paint.measureText("TTTTTTTTTT");
		// Price-column width is the measured width rounded up plus 2 pixels of padding; for
		// example, 80.4 becomes 81 and then 83.
		priceColWidth = (int) Math.ceil(v) + 2;
		v = paint.measureText("TTTTTTTTTTTT");
		v = paint.measureText("股票股票股票股票");
		// The name column is as wide as the rounded-up width of the sample string measured just
		// above.
		nameColWidth = (int) Math.ceil(v);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// FontMetrics.top is negative, so this is the full height from the top to the descent; for
		// example, top -19.8 and descent 4.2 give ceil(24.0) = 24.
		lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
		digitWidth = (int) paint.measureText("2");
		paint.setColor(resources.getColor(
			ServerConfigHelper.getResourceId(resources, "white", "color")));
		titles = resources.getTextArray(ServerConfigHelper.getResourceId(resources, 
			"ffg_trade_stock_titles", "array"));
		yellowColor = resources.getColor(
			ServerConfigHelper.getResourceId(resources, "yellow", "color"));
		labelColor = resources.getColor(
			ServerConfigHelper.getResourceId(resources, "label_color", "color"));
		
		// The summary view receives the activity twice and is added to Funds_View_Layout in code
		// rather than declared in the layout.
		fundsView = new AccountInfoView(this, this);
		LinearLayout fundslayout2 = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources, "Funds_View_Layout", "id"));
		fundslayout2.addView(fundsView);
		this.progressDialog = new ProgressHelper(this, 
			resources.getString(ServerConfigHelper.getResourceId(resources, 
			"progress_msg", "string")));
		
		// Registers this screen as the current activity in the shared base class.
		setCurrentActivity(this);
		
		// The spinner is built only once per instance; it starts invisible and is added under the
		// summary lines in Funds_View_Layout.
		if (spinner == null) {
			spinner = new Spinner(this);
			spinner.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The top margin is half a line plus two lines, minus 5 pixels; with lineHeight 24
			// that is 12 + 48 - 5 = 55.
			rl.topMargin = (lineHeight >> 1) + (lineHeight << 1) - 5;
			rl.leftMargin = 0;
			
			((LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources, 
				"Funds_View_Layout", "id"))).addView(spinner,
					rl);
			ViewGroup.LayoutParams lp = spinner.getLayoutParams();
			// The spinner's height is set after it is added, because getLayoutParams only returns
			// the params attached by addView; the height is two text lines, so 48 for lineHeight
			// 24.
			lp.height = (lineHeight << 1);
			spinner.setLayoutParams(lp);
		}
		spinner.setEnabled(true);
		ArrayAdapter<CharSequence> accountAdapter = null;
		List<CharSequence> data = new ArrayList<CharSequence>();
		// The spinner offers a single currency entry, taken from the hkd_money_codename string.
		data.add(resources.getString((ServerConfigHelper.getResourceId(resources, 
			"hkd_money_codename", "string"))));
		
		accountAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, data);
		accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(accountAdapter); 
		// Selection changes are handled by FundsCurrencySelectListener, which holds a reference
		// back to this activity.
		spinner.setOnItemSelectedListener(new FundsCurrencySelectListener(this));
	}
}
