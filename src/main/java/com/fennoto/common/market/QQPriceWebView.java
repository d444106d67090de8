/*
 * Shows one security's quote page inside an embedded WebView, framed by a top toolbar and a bottom
 * tab bar with a pop-up menu. Each onResume reads the security model, chart series and code list
 * from the intent extras. It queries the price through the shared DataService, waits for the
 * reply, derives the display name and records a code-to-name entry in the shared name map. For
 * some titles a second lookup supplies the top bar's bottom tip. It then builds the page address
 * from the title's first letter and the rest of the code and loads it in a fresh WebView, while
 * requestKLine separately issues a paged K-line query and starts a background loader.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarMenu;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.TradeRecord;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class QQPriceWebView extends BaseActivity
{
	/**
	 * Request model filled by requestKLine and passed to the data service's K-line search.
	 */
	ListResult kLineRequest;
	DataService dataService16;
	/**
	 * Security model from the intent; the price query, the tip lookup and the page address all
	 * read or write it.
	 */
	Attachment stockPrice;

	ChartSeries timerGraphics;
	String stockName;
	String displayTitle;

	Resources resources18;
	Dialog menuDialog;
	private LinearLayout detailTrendLayout;
	private WebView webView;
	int klineType = 3;

	ProgressHelper progressDialog;
	String[] ids;//所有指数code集合
	Handler handler;

	static void releaseHandler(QQPriceWebView view, Handler handler)
	{
		view.handler = null;
	}

	// Requests the K-line data of the current stock and starts the loader thread
	static void requestKLine(QQPriceWebView view)
	{
		// The handler is created on the calling thread before the loader thread starts, so it is
		// bound to that thread's looper.
		view.handler = new PriceHandler(view);
		view.kLineRequest = new ListResult();
		view.kLineRequest.title = view.stockPrice.title;
		// Asks for page 1 with up to 200 rows; status is zeroed before the search is issued.
		view.kLineRequest.total = 3;
		view.kLineRequest.page = 1;
		view.kLineRequest.pageSize = 200;
		view.kLineRequest.status = 0;
		view.dataService16.searchKLine(view.kLineRequest);
		new Thread(new KLineLoader(view)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, so the title bar is removed
		// ahead of setting the layout.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources18 = getResources();
		ServerConfigHelper.applyLocale(resources18);
		super.setContentView(ServerConfigHelper.getResourceId(resources18, "market_qqprice", "layout"));
	}

	/*
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The placeholder item only makes sure the options menu has an entry, so opening it
		// reaches onMenuOpened.
		menu.add("menu"); // arbitrary name
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * @see android.app.Activity#onMenuOpened(int, android.view.Menu)
	 */
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		if (menuDialog != null)
		{
			menuDialog.show();
		}
		// Returning false keeps the system menu panel from appearing; the custom dialog is shown
		// instead, and only once onResume has built it.
		return false;
	}

	public void onResume()
	{
		super.onResume();
		dataService16 = DataService.getInstance(0);

		LinearLayout topLinear = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"topLinearLayout", "id"));
		LinearLayout bodyLinear = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"bodyLinearLayout", "id"));
		LinearLayout bottomLinear = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"bottomLinearLayout", "id"));

		// Weights split the screen between top bar, body and bottom bar: landscape gives 4.3, 1.6
		// and 4.3, while portrait gives 0.5 * (10 - 1) = 4.5, 1 and 4.5, summing to 10.
		if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			float bodyWeight = 1.6f;
			((LinearLayout.LayoutParams) topLinear.getLayoutParams()).weight = 4.3f;
			((LinearLayout.LayoutParams) bodyLinear.getLayoutParams()).weight = bodyWeight;
			((LinearLayout.LayoutParams) bottomLinear.getLayoutParams()).weight = 4.3f;

		}
		else
		{
			float bodyWeight = 1f;
			((LinearLayout.LayoutParams) topLinear.getLayoutParams()).weight = 0.5f * (10 - bodyWeight);
			((LinearLayout.LayoutParams) bodyLinear.getLayoutParams()).weight = bodyWeight;
			((LinearLayout.LayoutParams) bottomLinear.getLayoutParams()).weight = 0.5f * (10 - bodyWeight);

		}

		// Without extras all three fields are set to null.
		if (super.getIntent().getExtras() != null)
		{
			ids = super.getIntent().getExtras().getStringArray("ids");
			stockPrice = (Attachment) super.getIntent().getExtras().getSerializable("stockprice");
			timerGraphics = (ChartSeries) super.getIntent().getExtras().getSerializable("timergraphics");
		}
		else
		{
			ids = null;
			stockPrice = null;
			timerGraphics = null;
		}
		MarketUtils.addToWatchList(stockPrice.title);

		// The progress helper is created once and only has its message refreshed on later resumes.
		if (progressDialog == null)
		{
			progressDialog = new ProgressHelper(this, resources18.getString(ServerConfigHelper.getResourceId(
					resources18, "progress_msg", "string")));
		}
		else
		{
			progressDialog.setMessage(resources18.getString(ServerConfigHelper.getResourceId(resources18,
					"progress_msg", "string")));
		}

		// A new top toolbar is built on every resume, but it is attached only when the top layout
		// is still empty, so later resumes keep the first one and its listener.
		ToolBar topToolBar = new ToolBar(this, 0, null);
		topToolBar.setTitle(ServerConfigHelper.getResourceId(resources18, "app_name", "string"));
		topToolBar.setButtonText(ServerConfigHelper.getResourceId(resources18, "inquiry_text", "string"));
		topToolBar.setmOnTabClickListener(new TopBarClickListener(QQPriceWebView.this));

		LinearLayout topLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"topLinearLayout", "id"));
		if (topLayout.getChildCount() == 0)
		{
			topLayout.addView(topToolBar);
		}

		String stockCode = MarketUtils.toExchangeCode(stockPrice.title);

		dataService16 = DataService.getInstance(0);
		stockPrice.status = 0;
		// Status is zeroed before the query; on timeout the stack trace is printed and the code
		// continues with whatever flag and payload the model holds, which falls into the last
		// branch if neither flag check matches.
		try
		{
			dataService16.searchPrice(stockPrice);
			MarketUtils.waitForModel(stockPrice, 1500);
		}
		catch (QueryTimeoutException e1)
		{
			e1.printStackTrace();
		}
		// The flag picks the payload type: 15064 and 15007 carry IndicatorValues, 15008 a
		// TradeRecord, anything else leaves the name empty and the title as just "[code]".
		if (stockPrice.flag == 15064 || stockPrice.flag == 15007)
		{
			IndicatorValues savedRecord = (IndicatorValues) stockPrice.payload;
			stockName = savedRecord.name;
			displayTitle = stockName + "[" + stockCode + "]";
			// Non-index titles get a "code|name" entry keyed by the title, so a payload with code
			// C and name N stores "C|N".
			if (!ServerConfigHelper.indexCodes.contains(stockPrice.title))
			{
				String legacyCode = ((IndicatorValues) stockPrice.payload).code;
				String mapEntry = legacyCode + "|" + ((IndicatorValues) stockPrice.payload).name;
				ServerConfigHelper.nameMap.put(stockPrice.title, mapEntry);
			}
		}
		else if (stockPrice.flag == 15008)
		{
			TradeRecord detailRecord = (TradeRecord) stockPrice.payload;
			stockName = detailRecord.name;
			displayTitle = stockName + "[" + stockCode + "]";

			if (!ServerConfigHelper.indexCodes.contains(stockPrice.title))
			{
				String mapEntry = detailRecord.code + "|" + stockName;
				ServerConfigHelper.nameMap.put(stockPrice.title, mapEntry);
			}
		}
		else
		{
			stockName = "";
			displayTitle = "[" + stockCode + "]";
		}

		LinearLayout layout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"topLinearLayout", "id"));
		// Reads back whichever toolbar is attached, which may be one created on an earlier resume.
		ToolBar topToolBar1 = (ToolBar) layout.getChildAt(0);
		if (topToolBar1 != null)
		{
			boolean isStockFlag = false;
			boolean isIndexFlag = false;
			boolean isStartE = false;

			if (stockPrice != null)
			{
				if (stockPrice.payload != null)
				{
					isStockFlag = stockPrice.payload instanceof TradeRecord;
				}
				isIndexFlag = "EHIFC".equals(stockPrice.title);
				isStartE = 'E' == stockPrice.title.charAt(0) || 'e' == stockPrice.title.charAt(0);
			}

			// The tip lookup runs only for titles starting with E or e that are not "EHIFC" and
			// whose payload is not a TradeRecord; every other case clears the tip.
			if (isIndexFlag || isStockFlag || !isStartE)
			{
				topToolBar1.setBottomTips(null);
			}
			else
			{
				stockPrice.status = 0;
				dataService16.searchItemMessageInTeletxt(stockPrice);
				try
				{
					MarketUtils.waitForModel(stockPrice, 1500);
				}
				catch (QueryTimeoutException e)
				{
					e.printStackTrace();
				}
				// Clears the service's shared model slot after the wait, the field RankList checks
				// before issuing a new query.
				dataService16.model = null;

				// The tip is shown only when the model's status reads 1 after the wait; status is
				// zeroed again afterwards.
				if (stockPrice != null && stockPrice.status == 1)
				{
					topToolBar1.setBottomTips(stockPrice.url);
				}
				else
				{
					topToolBar1.setBottomTips(null);
				}

				stockPrice.status = 0;
			}
		}

		detailTrendLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"DetailTrend_LinearLayout", "id"));
		// Clearing the container before adding the new WebView keeps exactly one page view after
		// repeated resumes.
		detailTrendLayout.removeAllViews();

		LinearLayout bottomLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"bottomLinearLayout", "id"));
		// The bottom tab bar and pop-up menu dialog are built only when the bottom layout is
		// empty, so menuDialog stays null until the first resume reaches this point.
		if (bottomLayout.getChildCount() == 0)
		{
			ToolBar bottomToolBar = new ToolBar(this, 1, null);
			bottomLayout.addView(bottomToolBar);

			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "bottom_choice",
					"string"), ServerConfigHelper.getResourceId(resources18, "menu_zixuan1", "drawable"),
					ServerConfigHelper.getResourceId(resources18, "menu_zixuan2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "menu_kline",
					"string"), ServerConfigHelper.getResourceId(resources18, "menu_kxian1", "drawable"),
					ServerConfigHelper.getResourceId(resources18, "menu_kxian2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "bottom_price",
					"string"), ServerConfigHelper.getResourceId(resources18, "menu_baojia1", "drawable"),
					ServerConfigHelper.getResourceId(resources18, "menu_baojia2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "bottom_trend",
					"string"), ServerConfigHelper.getResourceId(resources18, "menu_fenshi1", "drawable"),
					ServerConfigHelper.getResourceId(resources18, "menu_fenshi2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "bottom_more",
					"string"), ServerConfigHelper.getResourceId(resources18, "menu_caidan1", "drawable"),
					ServerConfigHelper.getResourceId(resources18, "menu_caidan2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "bottom_back",
					"string"), ServerConfigHelper.getResourceId(resources18, "menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(resources18, "menu_fanhui2", "drawable")));
			// add onTabClickListener
			bottomToolBar.setmOnTabClickListener(new WebBottomBarClickListener(QQPriceWebView.this));

			// setup the pop-up menu
			List<MenuItem2> menuItems = new ArrayList<MenuItem2>();
			// Buy and sell entries are added ahead of the others only when the lock flag is on, so
			// the menu has five or seven items.
			if (ServerConfigHelper.lockEnabled)
			{
				menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "menu_buy", "string"),
						ServerConfigHelper.getResourceId(resources18, "menu_mairu", "drawable"), -1));
				menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "menu_sell", "string"),
						ServerConfigHelper.getResourceId(resources18, "menu_maichu", "drawable"), -1));
			}
			menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "menu_add", "string"),
					ServerConfigHelper.getResourceId(resources18, "menu_tianjia", "drawable"), -1));
			menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "menu_detail", "string"),
					ServerConfigHelper.getResourceId(resources18, "menu_mingxi", "drawable"), -1));
			menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "stock_news", "string"),
					ServerConfigHelper.getResourceId(resources18, "menu_xinxidilei", "drawable"), -1));
			menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "system_label", "string"),
					ServerConfigHelper.getResourceId(resources18, "menu_shezhi", "drawable"), -1));
			menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(resources18, "menu_stock", "string"),
					ServerConfigHelper.getResourceId(resources18, "menu_geguziliao", "drawable"), -1));
			ToolBarMenu toolBarMenu = new ToolBarMenu(QQPriceWebView.this, menuItems,
					new WebMenuItemClickListener(QQPriceWebView.this));
			menuDialog = toolBarMenu.createDialog();
		}

		String stockId = stockPrice.title;
		ToolBar toolBar2 = (ToolBar) ((LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources18,
				"topLinearLayout", "id"))).getChildAt(0);
		// Replaces the title set on the toolbar at creation with the quote-page title.
		toolBar2.setTitle(ServerConfigHelper.getResourceId(resources18, "qq_price_title", "string"));
		String bollSpanId = "";

		// Drops the title's first letter; a one-letter title leaves an empty code, which is
		// replaced by "00001".
		stockId = stockId.substring(1);
		if ("".equals(stockId))
		{
			stockId = "00001";
		}
		// The first letter of the title picks the market tag placed before the code: E, N, B and A
		// each map to their own tag, and any other letter leaves the address empty.
		if (stockPrice.title.startsWith("E"))
		{
			bollSpanId = "http://xw.qq.com/iphone/m/finance/single_stock.htm?id=hk" + stockId;
		}
		else if (stockPrice.title.startsWith("N"))
		{
			bollSpanId = "http://xw.qq.com/iphone/m/finance/single_stock.htm?id=us" + stockId;
		}
		else if (stockPrice.title.startsWith("B"))
		{
			bollSpanId = "http://xw.qq.com/iphone/m/finance/single_stock.htm?id=sh" + stockId;
		}
		else if (stockPrice.title.startsWith("A"))
		{
			bollSpanId = "http://xw.qq.com/iphone/m/finance/single_stock.htm?id=sz" + stockId;
		}
		else
		{
			bollSpanId = "";
		}
		
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		// Initial scale 1, wide viewport and built-in zoom are set together, so the page starts at
		// the smallest requested scale and the user can zoom in.
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new PriceWebViewClient(this));
		webView.loadUrl(bollSpanId);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		detailTrendLayout.addView(webView);
		
		super.setupViews(QQPriceWebView.this);

		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);
	}
}
