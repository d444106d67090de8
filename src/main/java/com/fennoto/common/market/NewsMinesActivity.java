/*
 * Shows the news list for one stock code taken from the intent extras, with a bottom bar for
 * paging and going back. onResume builds a new progress dialog, requests the first 20 entries
 * through DataService and starts a worker thread to follow up. Results arrive through handler,
 * which requestData recreates on each call, and renderList then draws rows of fixed height. The
 * same IndexSummary object is both the request sent to searchStockNews and the list that
 * renderList and onClick read. If ServerConfigHelper.reconnectSeconds is positive, run repeats the
 * list request on that period until onPause stops it.
 */
package com.fennoto.common.market;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.model.AccountInfo;
import com.fennoto.common.market.model.IndexSummary;
import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

public class NewsMinesActivity extends BaseActivity implements View.OnClickListener,
		Runnable {

	private TableRow.LayoutParams itemLayoutParams;
	private TableRow.LayoutParams dividerParams;
	/**
	 * Request object that also holds the returned entries; the poll in run resends it after
	 * resetting its status.
	 */
	IndexSummary stockNewsResult;
	Notice newsDetail;

	private long lastClickTime;
	Resources res;
	int selectedIndex = 0;
	private int itemCount = 0;
	int selectedNewsId = -1;
	private String title, stockCode;
	private int listWidth;
	private ToolBar toolBar;

	ProgressDialog progressDialog;

	DataService dataService;
	Handler handler;
	private boolean loopRunning = true;
	/**
	 * The thread currently allowed to poll. onPause nulls it so a later onResume can start a new
	 * one.
	 */
	private volatile Thread refreshThread = null;

	void setDimAmount(float dimAmount) {
		WindowManager.LayoutParams lp = progressDialog.getWindow()
				.getAttributes();
		lp.dimAmount = dimAmount;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	final void renderList() {

		LinearLayout bottomLinearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "bottomLinearLayout", "id"));
		// Bottom bar with previous-page, back and next-page tabs, built only on the first render.
		if (bottomLinearLayout.getChildCount() == 0) {
			ToolBar bottomToolBar = new ToolBar(this,
					1, null);
			bottomLinearLayout.addView(bottomToolBar);
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper
					.getResourceId(res, "prev_page", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_shangyi1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_shangyi2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper
					.getResourceId(res, "prev_back", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_fanhui2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper
					.getResourceId(res, "next_page", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_xiayi1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_xiayi2", "drawable")));

			bottomToolBar
					.setmOnTabClickListener(new NewsMinesBottomBarListener(this));
		}

		if (stockNewsResult != null && stockNewsResult.entries.size() > 0) {
			itemCount = stockNewsResult.entries.size();

			TableLayout compareTable = (TableLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "News_TableLayout", "id"));

			compareTable.removeAllViews();

			TextView tmpTextView = new TextView(this);
			Paint.FontMetrics fontMetrics = tmpTextView.getPaint()
					.getFontMetrics();
			// Line height from the font metrics, rounded up. Rows are three lines tall. Example:
			// descent 4.2 and top -17.6 give 21.8, so h is 22 and each row is 66 px.
			int h = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

			itemLayoutParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, h * 3);
			int itemHeight =  h * 3;
			for (int i = 0; i < itemCount; i++) {
				AccountInfo info = (AccountInfo) stockNewsResult.entries
						.get(i);
				if (i > 0) {
					View divider = new View(this);
					divider.setBackgroundColor(res.getColor(ServerConfigHelper
							.getResourceId(res, "line_color", "color")));
					compareTable.addView(divider, dividerParams);
				}

				TableRow rowB = new TableRow(this);
				rowB.setId(i);
				// The selected row is shown with a gray background.
				if (i == selectedIndex) {
					rowB.setBackgroundColor(Color.GRAY);
				}

				StringBuffer buffer = new StringBuffer();
				buffer.append(info.headline)
						.append("<br/><small><font color='yellow'>")
						.append(info.date).append(" ").append(info.time).append(" ")
						.append(info.code).append("</font></small>");

				TextView textB = new TextView(this);
				textB.setText(Html.fromHtml(buffer.toString()));
				textB.setSingleLine(false);
				textB.setWidth(listWidth);
				textB.setHeight(itemHeight);
				textB.setGravity(Gravity.CENTER_VERTICAL);

				rowB.setLayoutParams(itemLayoutParams);
				rowB.addView(textB);
				rowB.setOnClickListener(this);

				compareTable.addView(rowB, itemLayoutParams);
			}
		}
		super.setupViews(this);
	}

	final void requestData() {
		// A fresh handler is made for every request.
		handler = new ModelResultHandler(this);
		if (selectedNewsId < 0) {
			stockNewsResult = new IndexSummary();
			stockNewsResult.label = stockCode;
			// First page for the stock code: up 1, offset 0, 20 entries.
			stockNewsResult.up = 1;
			stockNewsResult.down = 0;
			stockNewsResult.flat = 20;
			stockNewsResult.status = 0;
			dataService = DataService.getInstance(0);
			dataService.searchStockNews(stockNewsResult);
			new Thread(new NewsListFetchTask(this)).start();
		} else {
			// Detail request built from the selected entry: type holds the id, title the date,
			// content the headline.
			AccountInfo info = (AccountInfo) stockNewsResult.entries
					.get(selectedIndex);
			newsDetail = new Notice();
			newsDetail.type = selectedNewsId;
			newsDetail.title = info.date;
			newsDetail.content = info.headline;
			newsDetail.id = info.id; 
			newsDetail.status = 0;
			dataService = DataService.getInstance(0);
			dataService.searchNewsDetail(newsDetail);
			new Thread(new NewsDetailFetchTask(this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		// Rows carry their index as id. Clicks within 2000 ms of the last accepted one are
		// ignored.
		if (v.getId() < stockNewsResult.entries.size()) {
			if (System.currentTimeMillis() - lastClickTime > 2000) {
				selectedIndex = v.getId();
				selectedNewsId = ((AccountInfo) stockNewsResult.entries
						.get(selectedIndex)).id;
				renderList();

				lastClickTime = System.currentTimeMillis();

				progressDialog.show();
				requestData();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = this.getResources();
		ServerConfigHelper.applyLocale(res);
		// 装载资源文件
		setContentView(ServerConfigHelper.getResourceId(res,
				"market_newslist", "layout"));
		// The top toolbar is created once here; onResume only updates its title and listener.
		toolBar = new ToolBar(this, 0, null);
		LinearLayout topLinearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "topLinearLayout", "id"));
		topLinearLayout.addView(toolBar);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// This wraps around the list and does nothing when itemCount is 0.
			if (itemCount == 0) break;
			selectedIndex = (selectedIndex - 1 + itemCount) % itemCount;
			this.renderList();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (itemCount == 0) break;
			selectedIndex = (selectedIndex + 1) % itemCount;
			this.renderList();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Guards the entry lookup when nothing has loaded yet or the index is past the end.
			if (stockNewsResult == null || selectedIndex >= stockNewsResult.entries.size()) break;
			progressDialog.show();
			setDimAmount(0.001f);
			selectedNewsId = ((AccountInfo) stockNewsResult.entries
					.get(selectedIndex)).id;
			this.requestData();
		// The centre-key case has no break and falls through to this break.
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Ends the poller: run checks both fields after each sleep.
		loopRunning = false;
		refreshThread = null;

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		TableLayout compareTable = (TableLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "News_TableLayout", "id"));
		compareTable.removeAllViews();

		if (this.getIntent().getExtras() != null) {
			title = this.getIntent().getExtras().getString("title");
			stockCode = this.getIntent().getExtras().getString("code");
		} else {
			title = null;
			stockCode = null;
		}

		// Title is the localised "stock_news" text, a hyphen and the extra title. It reads "null"
		// when there are no extras.
		toolBar.setTitleText(res.getString(ServerConfigHelper
				.getResourceId(res, "stock_news", "string")) + "-" + title );
		toolBar.setButtonText(ServerConfigHelper.getResourceId(res,
				"inquiry_text", "string"));
		toolBar.setmOnTabClickListener(new NewsMinesInquiryListener(this));

		listWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		dividerParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, 1);
		dividerParams.topMargin = 5;
		dividerParams.bottomMargin = 5;

		// Clears any selection so the first request fetches the list.
		selectedNewsId = -1;
		loopRunning = true;
		dataService = DataService.getInstance(0);

		Resources resources = this.getResources();
		// A new non-cancelable dialog is built and shown on every resume, before the request
		// starts.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getString(ServerConfigHelper
				.getResourceId(resources, "progress_msg", "string")));

		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		progressDialog.setCancelable(false);
		progressDialog.show();

		setDimAmount(0.001f);

		progressDialog.setOnKeyListener(new NewsMinesDialogKeyListener(this));
		requestData();

		// Starts a poller only if polling is configured and none is registered. onPause clears the
		// field, so each resume can start one.
		if (ServerConfigHelper.reconnectSeconds > 0 && refreshThread == null) {
			refreshThread = new Thread(this);
			refreshThread.start();
		}

		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);
	}

	@Override
	public void run() {
		try {
			// Period is read once per thread; for example, 3 seconds gives 3000 ms.
			int period = ServerConfigHelper.reconnectSeconds * 1000;
			while (loopRunning && refreshThread == Thread.currentThread()) {
				Thread.sleep(period);
				// Sleeps first, then checks again so that a pause during the sleep stops the poll.
				if (!loopRunning || refreshThread != Thread.currentThread()) {
					break;
				}

				// Polls only when the service holds no model and no entry is selected, reusing the
				// same request object.
				if ((dataService.model == null) && (selectedNewsId < 0)) {
					stockNewsResult.status = 0;
					dataService.searchStockNews(stockNewsResult);
					new Thread(new NewsListRefreshTask(this)).start();
				}
			}

			// A thread replaced by a newer poller leaves the shared state alone.
			if (refreshThread != null && refreshThread != Thread.currentThread()) {
				return;
			}
			// When flagT is not set and the held model has status 1, the model is cleared before
			// the poller unregisters itself.
			if (!ServerConfigHelper.flagT && dataService.model != null
					&& dataService.model.status == 1) {
				dataService.model = null;
			}
			refreshThread = null;
		} catch (Exception e) {
			String error = "e:" + e;
		}
	}
}
