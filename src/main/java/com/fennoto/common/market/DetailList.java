/*
 * Shows the trade detail chart for one stock and lets the user step through a list of stock ids
 * passed in with it. onResume reads the intent extras, registers the name, builds the progress
 * dialog, calls setupToolBar, measures text to get unitWidth, builds the bottom toolbar and menu
 * dialog once, and attaches a new DetailListView. showPreviousStock and showNextStock change
 * trade.name, start a DataService query and hand it to a worker thread; loadKLine does the same
 * for K-line data. appendItem adds rows to trade.items, recomputes the scroll offsets and asks
 * chartView to redraw.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarMenu;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.Vector;

public class DetailList extends BaseActivity {
	/**
	 * Position of trade.name within stockIds; while it is -1, showPreviousStock does nothing and
	 * showNextStock moves to index 0.
	 */
	int currentIndex = -1; // 从0开始

	DataService dataService;

	private DetailListView chartView;

	String title; // 标题

	String shortTitle; // 短标题
	SectorBoard trade;
	String[] stockIds; // 传递进来的股票id

	Resources res;
	LinearLayout detailLayout;
	ProgressDialog progressDialog;
	Dialog menuDialog;
	int screenWidth = 0;

	int visibleCount;
	int scrollIndex = 0;
	ListResult klineRequest;
	boolean isActive;
	Handler handler;
	int offsetX;

	int textHeight = 0;
	float textSize = 0;
	Paint textPaint;
	boolean autoScroll;
	int digitWidth;
	int halfDigitWidth;
	/**
	 * unitWidth is textHeight plus half a digit width, set in onResume; appendItem divides by it,
	 * so it must be set before any row is appended.
	 */
	int unitWidth;
	int scrollOffset;
	int accuracy = 3;
	/**
	 * While this is non-null, showPreviousStock and showNextStock refuse to switch stocks.
	 */
	Handler loadHandler;

	public final SectorBoard getTrade() {
		return trade;
	}

	// 请求K线数据
	void loadKLine() {
		// Creating the handler first also blocks both stock switch methods, since each requires
		// loadHandler to be null.
		loadHandler = new DetailListHandler(this);
		// Asks for page 1 with pageSize 200 for the current name; total and status are preset to 3
		// and 0.
		klineRequest = new ListResult();
		klineRequest.title = trade.name;
		klineRequest.total = 3;
		klineRequest.page = 1;
		klineRequest.pageSize = 200;
		klineRequest.status = 0;
		// The query is issued on the calling thread; the follow-up work runs in
		// DetailListKlineTask on a new thread.
		dataService.searchKLine(klineRequest);
		new Thread(new DetailListKlineTask(this)).start();
	}

	/**
	 * Sets how dark the area behind the progress dialog is and turns dimming on; callers pass
	 * 0.001F, which leaves the screen almost undimmed. Needs progressDialog, which onResume
	 * creates.
	 */
	void setDialogDim(float amount) {
		WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		lp.dimAmount = amount;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	final void setupToolBar() {
		boolean isEtf = false;
		// A blank or whitespace-only title falls back to the stock name.
		if (title == null || "".equals(title.trim())) {
			title = trade.name;
		}
		// Takes the first id equal to trade.name; with no match currentIndex keeps its previous
		// value.
		if (stockIds != null) {
			for (int i = 0; i < stockIds.length; i++) {
				if (stockIds[i].equals(trade.name)) {
					currentIndex = i;
					break;
				}
			}
		}
		LinearLayout layout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "topLinearLayout", "id"));
		ToolBar toolbar = null;
		// onResume calls this on every resume, so an existing toolbar is reused instead of
		// stacking a second one.
		if (layout.getChildCount() == 0) {
			toolbar = new ToolBar(this, 0, null);
			layout.addView(toolbar);
		} else {
			toolbar = (ToolBar) layout.getChildAt(0);
		}
		toolbar.setMove(true);
		toolbar.setTitleText(title
				+ "-"
				+ res.getString(ServerConfigHelper.getResourceId(
						res, "tradedetail_title", "string")));
		toolbar.setButtonText(ServerConfigHelper.getResourceId(res,
				"inquiry_text", "string"));
		toolbar.setmOnTabClickListener(new DetailListMenuListener(this));
		dataService = DataService.getInstance(0);
		int codeKind = 0;
		if (trade != null) {
			// codeKind is 0 when the second character is a digit, else 1; isEtf is set for a
			// leading E or e. For the default name E00001 the second character is 0, so codeKind
			// is 0, isEtf is true and the tip lookup runs.
			codeKind = trade.name != null
					&& ('0' <= trade.name.charAt(1) && '9' >= trade.name
							.charAt(1)) ? 0 : 1;
			isEtf = 'E' == trade.name.charAt(0) || 'e' == trade.name.charAt(0);
		}
		if (codeKind == 0 && isEtf) {
			// 查找ETF的提示信息
			Attachment news1 = new Attachment();
			news1.title = trade.name;
			dataService.searchItemMessageInTeletxt(news1);
			try {
				// When called from onResume this blocks the UI thread for up to 2000 ms; a timeout
				// is only printed, and the code goes on with whatever status news1 has.
				MarketUtils.waitForModel(news1, 2000L);
			} catch (QueryTimeoutException exception) {
				exception.printStackTrace();
			}
			// Clearing the shared model lets the stock switch methods run again, since both
			// require it to be null.
			dataService.model = null;
			// Status 1 shows news1.url as the bottom tip and returns; every other outcome, and
			// every code that is not an E/e name with a digit second, clears the tip.
			if (news1.status == 1) {
				toolbar.setBottomTips(news1.url);
				return;
			}
		}
		toolbar.setBottomTips(null);
	}

	// 切换到上一只股票
	void showPreviousStock() {
		// Runs only with at least two ids, a position above 0, and no pending model or load
		// handler, so the pre-decrement stays in range: index 1 of 3 moves to 0.
		if (stockIds != null && stockIds.length > 1 && currentIndex > 0
				&& dataService.model == null && loadHandler == null) {
			String oldName = trade.name;
			trade.name = stockIds[--currentIndex];
			// The dialog is shown and rank and status are reset before the query starts; the old
			// name goes to DetailListLoadTask with the request.
			progressDialog.show();
			setDialogDim(0.001F);
			trade.rank = ServerConfigHelper.requestSeq;
			trade.status = 0;
			StockDetail info = new StockDetail();
			info.name = trade.name;
			dataService.searchStockInfo(info);
			new Thread(new DetailListLoadTask(this, info, oldName)).start();
		}
	}

	// 切换到下一只股票
	void showNextStock() {
		// Mirrors showPreviousStock: the upper bound keeps the pre-increment in range, so with 3
		// ids index 1 moves to 2 and index 2 does nothing. The worker here is
		// DetailListReloadTask.
		if (stockIds != null && stockIds.length > 1
				&& currentIndex < stockIds.length - 1
				&& dataService.model == null && loadHandler == null) {
			String oldName = trade.name;
			trade.status = 0;
			trade.name = stockIds[++currentIndex];
			progressDialog.show();
			setDialogDim(0.001F);
			trade.rank = ServerConfigHelper.requestSeq;
			StockDetail info = new StockDetail();
			info.name = trade.name;
			dataService.searchStockInfo(info);
			new Thread(new DetailListReloadTask(this, info, oldName)).start();
		}
	}

	// 添加交易股
	public final void appendItem(AdjustedDay k) {
		if (trade != null) {
			// In delay mode, names starting with E keep a short window: with 6 rows, indices 3 to
			// 5 are copied, the new row is added, the first 3 rows are removed from the old
			// vector, and trade.items then points at the new 4-row vector.
			if (ServerConfigHelper.delayMode
					&& trade.name.charAt(0) == 'E') {
				if (trade.items.size() >= 4) {
					Vector<AdjustedDay> items = new Vector<AdjustedDay>();
					for (int i = trade.items.size()
							- 4 + 1; i < trade.items
							.size(); i++)
						items.add((AdjustedDay) trade.items.get(i));
					items.add(k);
					Vector<AdjustedDay> vector = trade.items;
					int count = vector.size() - 4 + 1;
					// 删除项
					for (int i = 0; i < count; i++)
						vector.remove(0);
					trade.items = items; // 只保留最后4条数据(含最新一条)
				} else {
					trade.items.add(k);
				}
			} else {
				trade.items.add(k);
			}
			// Rounds scrollIndex down to a multiple of unitWidth and subtracts one unit per row:
			// scrollIndex 45, unitWidth 22 and 5 rows give 44 - 110 = -66.
			offsetX = scrollIndex / unitWidth * unitWidth - unitWidth * trade.items.size();
			if (autoScroll) {
				scrollOffset = scrollIndex
						/ unitWidth
						* unitWidth
						- unitWidth
						* (trade.items.size());
				// scrollOffset is clamped so it never goes above 0.
				if (scrollOffset > 0)
					scrollOffset = 0;
			}
			// postInvalidate queues the redraw, so this may be called off the UI thread.
			chartView.postInvalidate();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = getResources();
		ServerConfigHelper.applyLocale(res);
		// Only the layout is set here; extras, toolbars and the chart are built in onResume and
		// rebuilt on every resume.
		setContentView(ServerConfigHelper.getResourceId(res,
				"market_detaillist", "layout"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single placeholder item gives the system a menu to open; what the user sees is
		// menuDialog.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// menuDialog exists only after the first onResume has built the bottom toolbar.
		if (menuDialog != null) {
			menuDialog.show();
		}
		return false; // 不调用系统方法显示menu
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// isActive is cleared on every pause; for protocol version 1 the service also drops this
		// activity and is called with trade.name, 0 and 1.
		isActive = false;
		if (ServerConfigHelper.protocolVersion == 1) {
			dataService.currActivity = null;
			dataService.requestItemChannel(trade.name, 0, 1);
		}

		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		{
			LinearLayout topmenu = (LinearLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "topLinearLayout", "id"));
			LinearLayout detail = (LinearLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "Detail_LinearLayout", "id"));
			LinearLayout bottommenu = (LinearLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "bottomLinearLayout", "id"));
			// Landscape gives the chart area 1.6 of 10.2 weight units, about 16 percent of the
			// weighted height; portrait gives it 1 of 10.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				((LinearLayout.LayoutParams) topmenu.getLayoutParams()).weight = 4.3F;
				((LinearLayout.LayoutParams) detail.getLayoutParams()).weight = 1.6F;
				((LinearLayout.LayoutParams) bottommenu.getLayoutParams()).weight = 4.3F;
			} else {
				((LinearLayout.LayoutParams) topmenu.getLayoutParams()).weight = 4.5F;
				((LinearLayout.LayoutParams) detail.getLayoutParams()).weight = 1F;
				((LinearLayout.LayoutParams) bottommenu.getLayoutParams()).weight = 4.5F;
			}
		}

		// Without extras a default SectorBoard named E00001 is used; with extras, a missing
		// accuracy key reads as 0.
		if (getIntent().getExtras() != null) {
			stockIds = getIntent().getExtras().getStringArray("ids");
			title = getIntent().getExtras().getString("title");
			trade = (SectorBoard) getIntent().getExtras().getSerializable(
					"trade");
			accuracy = getIntent().getExtras().getInt("accuracy");
		} else {
			stockIds = null;
			title = null;
			trade = new SectorBoard();
			trade.name = "E00001";
			accuracy = 0;
		}

		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		MarketUtils.addToWatchList(trade.name);
		shortTitle = title;
		// Drops everything from the last [ on, so Name[X] becomes Name.
		if (title != null && title.indexOf("[") >= 0) {
			shortTitle = title.substring(0, title.lastIndexOf("["));
		}
		// Names that are not index codes map to accuracy|shortTitle, for example 3|Name.
		if (!ServerConfigHelper.indexCodes.contains(trade.name)) {
			ServerConfigHelper.nameMap.put(trade.name, accuracy + "|"
					+ shortTitle);
		}
		Resources resource = this.getResources();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resource.getString(ServerConfigHelper
				.getResourceId(resource, "progress_msg", "string")));
		// The dialog is indeterminate and not cancelable; key presses go to DialogKeyListener.
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogKeyListener(this));

		setupToolBar();

		// 获取文字参数
		TextView str = new TextView(DetailList.this);
		textPaint = str.getPaint();
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textSize = res.getDimension(ServerConfigHelper
					.getResourceId(res, "sp12", "dimen"));
		} else {
			textSize = res.getDimension(ServerConfigHelper
					.getResourceId(res, "sp15", "dimen"));
		}

		textPaint.setTextSize(textSize);
		// digitWidth is the width of 2; textHeight is descent minus top, rounded up, and since top
		// is negative this spans the whole line. With top -14.2 and descent 3.1 it is 18; a digit
		// 9 wide gives halfDigitWidth 4 and unitWidth 22.
		digitWidth = (int) textPaint.measureText("2");
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

		halfDigitWidth = digitWidth >> 1;
		unitWidth = textHeight + halfDigitWidth;

		LinearLayout menu = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "bottomLinearLayout", "id"));
		ToolBar toolbar = null;
		// The bottom toolbar and menuDialog are built only while the bottom layout is empty, so
		// later resumes keep the first ones.
		if (menu.getChildCount() == 0) {
			toolbar = new ToolBar(this, 1, null);
			menu.addView(toolbar);

			toolbar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_choice", "string"),
					ServerConfigHelper.getResourceId(res, "menu_zixuan1",
							"drawable"), ServerConfigHelper.getResourceId(
							res, "menu_zixuan2", "drawable")));

			toolbar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_trend", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_fenshi1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_fenshi2", "drawable")));
			toolbar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_price", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_baojia1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_baojia2", "drawable")));
			toolbar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_refresh", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_shuanxin1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_shuanxin2", "drawable")));
			toolbar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_more", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_caidan1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_caidan2", "drawable")));
			toolbar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_back", "string"),
					ServerConfigHelper.getResourceId(res, "menu_fanhui1",
							"drawable"), ServerConfigHelper.getResourceId(
							res, "menu_fanhui2", "drawable")));
			toolbar.setmOnTabClickListener(new DetailListBottomMenuListener(
					this));

			ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
			// Buy and sell entries appear only when lockEnabled is set and the extra price entry
			// only in delay mode, so the menu holds five to eight items.
			if (ServerConfigHelper.lockEnabled) {
				items.add(new MenuItem2(ServerConfigHelper.getResourceId(
						res, "menu_buy", "string"),
						ServerConfigHelper.getResourceId(res,
								"menu_mairu", "drawable"),
						-1));
				items.add(new MenuItem2(ServerConfigHelper.getResourceId(
						res, "menu_sell", "string"),
						ServerConfigHelper.getResourceId(res,
								"menu_maichu", "drawable"),
						-1));
			}

			items.add(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "menu_kline", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_kxian", "drawable"),
					-1));
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "menu_add", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_tianjia", "drawable"),
					-1));
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "stock_news", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_xinxidilei", "drawable"),
					-1));
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "system_label", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_shezhi", "drawable"),
					-1));
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "menu_stock", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_geguziliao", "drawable"),
					-1));
			if (ServerConfigHelper.delayMode) {
				items.add(new MenuItem2(ServerConfigHelper.getResourceId(
						res, "menu_qq_price", "string"),
						ServerConfigHelper.getResourceId(res,
								"menu_qq_price", "drawable"),
						-1));
			}

			menuDialog = new ToolBarMenu(this, items,
					new DetailListTopMenuListener(this)).createDialog();
		}
		dataService = DataService.getInstance(0);
		detailLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "Detail_LinearLayout", "id"));
		// The old chart is removed and a new DetailListView takes its place on every resume, so
		// chartView always refers to the attached view.
		detailLayout.removeAllViews();
		chartView = new DetailListView(this, this);
		detailLayout.addView(chartView);
		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);
		super.setupViews(this);
		// The ad banner follows trade.name; with no trade the ad image, if there is one, is
		// hidden.
		if (trade != null) {
			updateAdBanner(trade.name);
		} else {
			ImageView view = getAdrImageView();
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}
}
