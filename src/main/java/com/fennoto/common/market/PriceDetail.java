/*
 * Shows one instrument's quote, ten-level ask and bid depth and intraday series for an Attachment
 * passed in the intent extras. onResume reads the extras, finds the current code in the codes
 * array, builds the layout, both toolbars and the menu dialog, adds a new PriceDetailView, and
 * starts a 30-second refresh timer that onPause cancels. The parse methods copy a quote payload or
 * a ChartSeries into package-private fields, which classes built with this activity can read.
 * Paging between codes and K-line loading send requests through DataService and then start
 * background tasks that are given this activity.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.a;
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
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.TradeRecord;
import com.fennoto.common.market.model.PriceTick;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Price detail screen
 * */
public class PriceDetail extends BaseActivity {
	/**
	 * Stays -1 until onResume finds stockPrice.title in codes. With -1, showPreviousStock is
	 * blocked by its greater-than-zero check, while showNextStock passes, and its pre-increment
	 * then reads codes[0].
	 */
	int selectedIndex = -1;

	/** Periodic refresh timer */
	private Timer refreshTimer;

	/** Codes of the stocks that can be paged through */
	String[] codes;

	/** Digit width, gap and line height of the text */
	int digitWidth, digitGap, lineHeight;
	
	/**
	 * Assigned in onResume. onCreate uses a local variable of the same name, so this field is
	 * still null during onCreate.
	 */
	Resources resources;

	/**
	 * A new view is made and added to priceLayout on every onResume. updateStockPrice asks it to
	 * redraw.
	 */
	PriceDetailView chartView;

	/**
	 * The current request and response object. title holds the code, flag decides whether payload
	 * is read as IndicatorValues or TradeRecord, and status and kind are reset before each
	 * request.
	 */
	Attachment stockPrice;

	/**
	 * Its items are cast to PriceTick by parseTimerGraphics.
	 */
	ChartSeries timerGraphics;

	boolean active;

	/**
	 * Defaults to 3 until a parse method overwrites it with the payload's decimals.
	 */
	int decimalPlaces = 3;

	/**
	 * referencePrice comes from the payload's prevClose. nominalPrice comes from pe and is set
	 * only for IndicatorValues payloads.
	 */
	double referencePrice, nominalPrice;

	/**
	 * Parallel arrays sized to the tick count, where index i describes the i-th PriceTick.
	 */
	double[] prices = null, volumes = null, averages = null, amounts = null;

	int[] counts = null;

	String[] times = null;

	/**
	 * minPrice starts at Double.MAX_VALUE so that any real price is lower. The quote parse methods
	 * overwrite these with the payload's high and low.
	 */
	double maxPrice = 0, minPrice = Double.MAX_VALUE, openPrice = 0, lastPrice = 0;

	/**
	 * Reset at the start of each parseTimerGraphics call. parseIndicatorValues and
	 * parseTradeRecord also overwrite totalVolume with the quote's volume.
	 */
	double maxVolume = 0, minVolume = Double.MAX_VALUE, totalVolume = 0;

	double totalAmount = 0;

	/**
	 * scale is copied from trendMode, and screenWidth is the display width read in onCreate.
	 */
	int scale, screenWidth = 0, listHeight;

	/**
	 * Set only by parseTradeRecord, so they keep their previous values when an IndicatorValues
	 * payload is parsed.
	 */
	int upCount, downCount, tradeAmount;

	/**
	 * lineSpacing is the ceiling of descent minus top for textPaint, measured in onResume.
	 */
	int cursorIndex = 0, lineSpacing = 0;

	/**
	 * Built in onCreate as non-cancelable, and shown before each paging request.
	 */
	ProgressDialog progressDialog;

	/**
	 * Taken from a throwaway TextView, so measurements use that widget's default paint with
	 * textSize applied.
	 */
	Paint textPaint;

	float textSize = 0;

	/**
	 * Filled from referenceValue for IndicatorValues and from price for TradeRecord. The payload's
	 * own prevClose field goes to referencePrice instead.
	 */
	double prevClose = 0;

	/**
	 * Ten levels per side, indexes 0 to 9, filled only by parseIndicatorValues. A TradeRecord
	 * parse leaves the previous values in place.
	 */
	double[] askPrices = new double[10], askVolumes = new double[10], askOrders = new double[10], bidPrices = new double[10], bidVolumes = new double[10],
			bidOrders = new double[10];

	/**
	 * Copied from indicatorFirstTotal and indicatorSecondTotal.
	 */
	double upperLimit = 0, lowerLimit = 0;

	/**
	 * Loaded in onResume from the sale_detail and buy_detail string arrays.
	 */
	CharSequence[] saleLabels, buyLabels;

	/**
	 * Created in the constructor, so it already exists before onCreate runs.
	 */
	Handler updateHandler;

	int touchX, touchY;

	/**
	 * Set by updateTitleBar. title falls back to "[code]" when it is still null or blank.
	 */
	String title, name;

	/**
	 * Obtained with DataService.getInstance(0). Paging requires its model field to be null, and
	 * updateTitleBar clears that field after its wait.
	 */
	DataService dataService;

	/**
	 * Built in loadKLine for the current code and passed to searchKLine.
	 */
	ListResult kLineRequest;

	/** Change and change percentage texts */
	String percentText = "", changeText = "";

	/**
	 * Built only when the bottom toolbar is first created. onMenuOpened shows it.
	 */
	Dialog menuDialog;

	LinearLayout priceLayout, switchMenuLayout;

	/**
	 * A non-null searchHandler blocks both paging methods, and loadKLine sets it.
	 */
	Handler messageHandler, searchHandler;

	boolean needsRefresh = false;

	/**
	 * Recreated on each onResume for the switchMenu container.
	 */
	SwitchMenuView switchMenu;

	public PriceDetail() {
		// Assigned at construction, so the handler is present for the activity's whole life.
		updateHandler = new RedrawHandler(this);
	}

	/** Measures the bounds of a text drawn with the given size */
	Rect getTextBounds(String text, float size) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		// The width is measured again two lines below, so this result is not used.
		paint.measureText(text, 0, text.length());
		FontMetrics fontMetrics = paint.getFontMetrics();
		// The height spans ascent to descent, rounded up, and the width is truncated. For example,
		// a width of 23.7 becomes 23 and a height of 17.2 becomes 18.
		double height = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		double width = paint.measureText(text, 0, text.length());
		Rect rect = new Rect();
		rect.set(0, 0, (int) width, (int) height);
		return rect;
	}

	// Dims the background behind the progress dialog
	void dimBackground(float level) {
		// The window parameters are edited and then set back. FLAG_DIM_BEHIND must be added for
		// dimAmount to take effect, and callers pass 0.001f for an almost invisible dim.
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.dimAmount = level;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/** Switches to the previous stock of the list */
	void showPreviousStock() {
		// Paging is allowed only with two or more codes, when not already at the first code, and
		// when no DataService response or K-line search is pending. The old code is kept so it can
		// be handed to the background task.
		if (codes != null && codes.length > 1 && selectedIndex > 0 && dataService.model == null && searchHandler == null) {
			String oldCode = stockPrice.title;
			// Pre-decrement moves the index before the read. From selectedIndex 2, codes[1] is
			// requested and selectedIndex becomes 1.
			stockPrice.title = codes[--selectedIndex];
			progressDialog.show();
			dimBackground(0.001f);
			// size takes the shared request sequence, and kind and status are zeroed before
			// sending, so a later status change reflects this request.
			stockPrice.size = ServerConfigHelper.requestSeq;
			stockPrice.kind = 0;
			stockPrice.status = 0;
			dataService.searchPrice(stockPrice);
			// The subscription task runs on its own thread after the search is sent, with the code
			// that was shown before.
			new Thread(new SubscribeChannelTask(this, oldCode)).start();
		}
	}

	/** Switches to the next stock of the list */
	void showNextStock() {
		// The upper guard stops at the last code. With 5 codes, selectedIndex 4 does nothing.
		if (codes != null && codes.length > 1 && selectedIndex < codes.length - 1 && dataService.model == null
				&& searchHandler == null) {
			String oldCode = stockPrice.title;
			stockPrice.title = codes[++selectedIndex];
			progressDialog.show();
			dimBackground(0.001f);
			stockPrice.size = ServerConfigHelper.requestSeq;
			stockPrice.kind = 0;
			stockPrice.status = 0;
			dataService.searchPrice(stockPrice);
			// Uses SubscribeChannelRetryTask, where showPreviousStock uses SubscribeChannelTask.
			new Thread(new SubscribeChannelRetryTask(this, oldCode)).start();
		}
	}

	/** Requests the K line of the current stock */
	void loadKLine() {
		// searchHandler is set first, so paging stays blocked while the K-line search is pending.
		searchHandler = new KLineSearchHandler(this);
		kLineRequest = new ListResult();
		kLineRequest.title = stockPrice.title;
		kLineRequest.total = 3;
		kLineRequest.page = 1;
		kLineRequest.pageSize = 200;
		// status is cleared before the request so the loading task can observe its change.
		kLineRequest.status = 0;
		dataService.searchKLine(kLineRequest);
		new Thread(new PriceLoadTask(this)).start();
	}

	/** Fills the time-sharing arrays from the timer graphics */
	void parseTimerGraphics() {
		// The arrays are reallocated on every call. The range check uses maxPrice and minPrice, so
		// a quote parse must run first. Otherwise maxPrice 0 and minPrice Double.MAX_VALUE make
		// every average fall outside the band and force the fallback.
		int size = timerGraphics.items.size();
		times = new String[size];
		prices = new double[size];
		averages = new double[size];
		volumes = new double[size];
		counts = new int[size];
		amounts = new double[size];
		boolean averageInRange = true;
		double lowestPrice = Double.MAX_VALUE;
		maxVolume = 0;
		minVolume = Double.MAX_VALUE;
		totalVolume = 0;
		// The accepted band for averages is 10 percent beyond the quote's high and low. With a
		// high of 10 and a low of 8, averages must stay between 7.2 and 11.
		double upperBound = maxPrice * 1.1;
		double lowerBound = minPrice * 0.9;
		double sumAmount = 0;
		double highestPrice = 0;
		for (int index = 0; index < size; index++) {
			PriceTick point = (PriceTick) timerGraphics.items.get(index);
			times[index] = String.valueOf(point.time);
			prices[index] = point.price;
			if (highestPrice < point.price) {
				highestPrice = point.price;
			}
			if (lowestPrice > point.price) {
				lowestPrice = point.price;
			}
			// maxVolume is reset before the loop, so it holds the largest volume of this
			// series only.
			if (maxVolume < point.volume) {
				maxVolume = point.volume;
			}
			if (minVolume > point.volume) {
				minVolume = point.volume;
			}
			totalVolume += point.volume;
			sumAmount += point.amount;
			// This is the volume-weighted average so far, cumulative amount over cumulative
			// volume. Amount 100 on volume 10, then 200 on volume 10, gives 10, then 300/20 = 15.
			// While the cumulative volume is 0, the result is NaN or infinite. NaN fails both
			// comparisons, but Infinity is out of range.
			averages[index] = sumAmount / totalVolume;
			if (averages[index] > upperBound || averages[index] < lowerBound) {
				averageInRange = false;
			}
			volumes[index] = point.volume;
			counts[index] = point.count;
			amounts[index] = point.amount;
		}
		// Average out of range: use the running mean of the prices instead
		if (!averageInRange) {
			double sumPrice = 0;
			for (int index = 0; index < size; index++) {
				sumPrice += ((PriceTick) timerGraphics.items.get(index)).price;
				averages[index] = sumPrice / (index + 1);
			}
		}
	}

	/** Reads the quote of a stock */
	void parseIndicatorValues() {
		// The payload must be an IndicatorValues, or the cast throws ClassCastException.
		// updateTitleBar makes the same cast for flags 15064 and 15007.
		IndicatorValues quote = (IndicatorValues) stockPrice.payload;
		decimalPlaces = quote.decimals;
		lastPrice = quote.lastPrice;
		// Both texts are computed from lastPrice and prevClose, with decimalPlaces and 2 as the
		// digit arguments, so decimalPlaces must be set first.
		changeText = a.d(quote.lastPrice, quote.prevClose, decimalPlaces);
		percentText = a.c(quote.lastPrice, quote.prevClose, 2);
		totalVolume = quote.volume;
		totalAmount = quote.amount;
		upperLimit = quote.indicatorFirstTotal;
		lowerLimit = quote.indicatorSecondTotal;
		maxPrice = quote.highPrice;
		minPrice = quote.lowPrice;
		prevClose = quote.referenceValue; // the volume ratio the panel draws
		// Ask prices, volumes and order counts each fill levels 0 to 9 from ten separate payload
		// fields.
		askPrices[0] = quote.indicatorUpperH;
		askPrices[1] = quote.indicatorUpperI;
		askPrices[2] = quote.indicatorUpperJ;
		askPrices[3] = quote.indicatorUpperK;
		askPrices[4] = quote.indicatorUpperL;
		askPrices[5] = quote.indicatorUpperM;
		askPrices[6] = quote.indicatorUpperN;
		askPrices[7] = quote.indicatorUpperO;
		askPrices[8] = quote.indicatorUpperP;
		askPrices[9] = quote.indicatorUpperQ;
		askVolumes[0] = quote.indicatorUpperR;
		askVolumes[1] = quote.indicatorUpperS;
		askVolumes[2] = quote.indicatorUpperT;
		askVolumes[3] = quote.indicatorUpperU;
		askVolumes[4] = quote.indicatorUpperV;
		askVolumes[5] = quote.indicatorUpperW;
		askVolumes[6] = quote.indicatorUpperX;
		askVolumes[7] = quote.indicatorUpperY;
		askVolumes[8] = quote.indicatorUpperZ;
		askVolumes[9] = quote.indicatorAa;
		askOrders[0] = quote.indicatorAn;
		askOrders[1] = quote.indicatorAo;
		askOrders[2] = quote.indicatorAp;
		askOrders[3] = quote.indicatorAq;
		askOrders[4] = quote.indicatorAr;
		askOrders[5] = quote.indicatorAs;
		askOrders[6] = quote.indicatorAt;
		askOrders[7] = quote.indicatorAu;
		askOrders[8] = quote.indicatorAv;
		askOrders[9] = quote.indicatorAw;
		// Bid prices, volumes and order counts fill levels 0 to 9 the same way.
		bidPrices[0] = quote.indicatorN;
		bidPrices[1] = quote.indicatorO;
		bidPrices[2] = quote.indicatorP;
		bidPrices[3] = quote.indicatorQ;
		bidPrices[4] = quote.indicatorR;
		bidPrices[5] = quote.indicatorS;
		bidPrices[6] = quote.indicatorT;
		bidPrices[7] = quote.indicatorU;
		bidPrices[8] = quote.indicatorV;
		bidPrices[9] = quote.indicatorW;
		bidVolumes[0] = quote.indicatorX;
		bidVolumes[1] = quote.indicatorY;
		bidVolumes[2] = quote.indicatorZ;
		bidVolumes[3] = quote.indicatorUpperA;
		bidVolumes[4] = quote.indicatorUpperB;
		bidVolumes[5] = quote.indicatorUpperC;
		bidVolumes[6] = quote.indicatorUpperD;
		bidVolumes[7] = quote.indicatorUpperE;
		bidVolumes[8] = quote.indicatorUpperF;
		bidVolumes[9] = quote.indicatorUpperG;
		bidOrders[0] = quote.indicatorAd;
		bidOrders[1] = quote.indicatorAe;
		bidOrders[2] = quote.indicatorAf;
		bidOrders[3] = quote.indicatorAg;
		bidOrders[4] = quote.indicatorAh;
		bidOrders[5] = quote.indicatorAi;
		bidOrders[6] = quote.indicatorAj;
		bidOrders[7] = quote.indicatorAk;
		bidOrders[8] = quote.indicatorAl;
		bidOrders[9] = quote.indicatorAm;
		openPrice = quote.openPrice;
		scale = quote.trendMode;
		referencePrice = quote.prevClose;
		nominalPrice = quote.pe;
	}

	/** Reads the quote of an index */
	void parseTradeRecord() {
		// The payload must be a TradeRecord. Limits, depth arrays, scale and nominalPrice are left
		// untouched here.
		TradeRecord quote = (TradeRecord) stockPrice.payload;
		// For this payload, the decimal count is read from decimals, the same field
		// updateTitleBar stores before the name in nameMap.
		decimalPlaces = quote.decimals;
		lastPrice = quote.lastPrice;
		changeText = a.d(quote.lastPrice, quote.prevClose, decimalPlaces);
		percentText = a.c(quote.lastPrice, quote.prevClose, 2);
		totalVolume = quote.volume;
		totalAmount = quote.amount;
		maxPrice = quote.highPrice;
		minPrice = quote.lowPrice;
		prevClose = quote.price; // the volume ratio the panel draws
		upCount = quote.upCount;
		downCount = quote.downCount;
		tradeAmount = quote.tradeAmount;
		openPrice = quote.openPrice;
		referencePrice = quote.prevClose;
	}

	/** Gets the display code of the current stock */
	final String getDisplayName() {
		// The code in stockPrice.title is converted by MarketUtils.toExchangeCode.
		String zhongwenmingcheng = MarketUtils.toExchangeCode(stockPrice.title);
		return zhongwenmingcheng;
	}

	/** To update the title, pop-up tip */
	final void updateTitleBar() {
		String popupTips = getDisplayName();
		// Flags 15064 and 15007 read the payload as IndicatorValues, and flag 15008 reads it as
		// TradeRecord. Codes outside indexCodes are cached in nameMap as decimals, a bar, then the
		// name. Decimals 2 and name X give "2|X".
		if (stockPrice.flag == 15064 || stockPrice.flag == 15007) {
			IndicatorValues indiExtDto = (IndicatorValues) stockPrice.payload;
			name = indiExtDto.name;
			title = name + "[" + popupTips + "]";
			if (!ServerConfigHelper.indexCodes.contains(stockPrice.title)) {
				ServerConfigHelper.nameMap.put(stockPrice.title, indiExtDto.decimals + "|" + name);
			}
		} else if (stockPrice.flag == 15008) {
			TradeRecord dto = (TradeRecord) stockPrice.payload;
			name = dto.name;
			title = name + "[" + popupTips + "]";
			if (!ServerConfigHelper.indexCodes.contains(stockPrice.title)) {
				ServerConfigHelper.nameMap.put(stockPrice.title, dto.decimals + "|" + name);
			}
		}
		// title is a field, so when no flag matches it keeps its previous value. This fallback
		// applies only while it is still null or blank.
		if (title == null || "".equals(title.trim())) {
			name = "";
			title = "[" + popupTips + "]";
		}
		LinearLayout topLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources, "topLinearLayout", "id"));
		ToolBar tabar;
		// An existing toolbar is reused, so repeated calls do not stack new ones.
		if (topLayout.getChildCount() == 0) {
			tabar = new ToolBar(this, 0, null);
			topLayout.addView(tabar);
		} else {
			tabar = (ToolBar) topLayout.getChildAt(0);
		}
		tabar.setMove(true);
		String message = resources.getString(ServerConfigHelper.getResourceId(resources, "pricedetail_title", "string"));
		tabar.setTitleText(title + "-" + message);
		tabar.setButtonText(ServerConfigHelper.getResourceId(resources, "inquiry_text", "string"));
		tabar.setmOnTabClickListener(new PriceMenuListener2(this));
		// Assigned here because onResume calls this method before its own assignment of
		// dataService.
		dataService = DataService.getInstance(0);
		boolean flagTrade = false, flagIndex = false, flagFund = false;
		if (stockPrice != null) {
			if (stockPrice.payload != null) {
				flagTrade = stockPrice.payload instanceof TradeRecord;
			}
			flagIndex = "EHIFC".equals(stockPrice.title);
			// The checks read the first character of the title, so they need a non-empty title.
			flagFund = 'E' == stockPrice.title.charAt(0) || 'e' == stockPrice.title.charAt(0);
		}
		// The teletext request is sent only when the title is not "EHIFC", the payload is not a
		// TradeRecord, and the title starts with E or e.
		if (!flagIndex && !flagTrade && flagFund) {
			// RequestSend
			stockPrice.status = 0;
			ServerConfigHelper.flagT = false;
			dataService.searchItemMessageInTeletxt(stockPrice);

			// Waiting for a response
			try {
				// This blocks the calling thread, which is the UI thread when called from
				// onResume, for up to 2000 ms. A timeout is only printed, and the method carries
				// on.
				MarketUtils.waitForModel(stockPrice, 2 * 1000);
			} catch (QueryTimeoutException e) {
				e.printStackTrace();
			}
			// Clearing model reopens the paging guard. A status of 1 means a response arrived, and
			// its url becomes the bottom tip.
			dataService.model = null;
			if (stockPrice != null && stockPrice.status == 1) {
				tabar.setBottomTips(stockPrice.url);
			} else {
				tabar.setBottomTips(null);
			}
			stockPrice.status = 0;
		} else {
			// US shares prompt information
			if ('N' == stockPrice.title.charAt(0)) {
				String text = resources.getString(ServerConfigHelper.getResourceId(resources, "us_stock_tip_info", "string"));
				tabar.setBottomTips(text);
			} else {
				tabar.setBottomTips(null);
			}
		}
	}

	/**
	 * Update the price information view
	 */
	public final void updateStockPrice(Attachment stockPrice) {
		// A null argument is ignored. postInvalidate queues the redraw on the UI thread, so a
		// background thread can call this.
		if (stockPrice != null) {
			this.stockPrice = stockPrice;
			chartView.postInvalidate();
		}
	}

	/** Create an options list */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single item makes the options menu non-empty, so the system goes on to call
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/** Prepare to open Android Menu key event, to intercept option Menu pop-up time, pop up your own menu */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returns true without calling super so that the menu key is always handled.
		return true;
	}

	/** When click the Menu key, pop up the menu */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Shows the custom dialog instead. Returning false stops the system menu from opening.
		if (menuDialog != null) {
			menuDialog.show();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// requestWindowFeature must precede setContentView, which runs later in onResume.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Resources resources = getResources();
		progressDialog = new ProgressDialog(PriceDetail.this);
		int progressMessageId = ServerConfigHelper.getResourceId(resources, "progress_msg", "string");
		progressDialog.setMessage(resources.getString(progressMessageId));
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		progressDialog.setCancelable(false);
		// The dialog cannot be cancelled, so back-key handling goes through BackKeyListener.
		progressDialog.setOnKeyListener(new BackKeyListener(this));
	}

	@Override
	public void onResume() {
		// The extras are re-read on every resume, which replaces codes, stockPrice and
		// timerGraphics with the intent's values.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			codes = extras.getStringArray("ids");
			stockPrice = (Attachment) extras.getSerializable("stockprice");
			timerGraphics = (ChartSeries) extras.getSerializable("timergraphics");
		}

		// stockPrice must be non-null here, because its title is dereferenced. Only the first
		// matching code sets selectedIndex.
		if (null != codes) {
			for (int i = 0, n = codes.length; i < n; i++) {
				if (codes[i].equals(stockPrice.title)) {
					selectedIndex = i;
					break;
				}
			}
		}
		MarketUtils.addToWatchList(stockPrice.title);
		resources = getResources();
		// The locale is applied before the layout is inflated, so the inflated views use it.
		ServerConfigHelper.applyLocale(resources);
		int pricedetailId = ServerConfigHelper.getResourceId(resources, "market_pricedetail", "layout");
		setContentView(pricedetailId);
		int topLinearLayoutID = ServerConfigHelper.getResourceId(resources, "topLinearLayout", "id");
		int bodyLinearLayoutID = ServerConfigHelper.getResourceId(resources, "bodyLinearLayout", "id");
		int bottomLinearLayoutID = ServerConfigHelper.getResourceId(resources, "bottomLinearLayout", "id");
		LinearLayout topLinearLayout = (LinearLayout) findViewById(topLinearLayoutID);
		LinearLayout bodyLinearLayout = (LinearLayout) findViewById(bodyLinearLayoutID);
		LinearLayout bottomLinearLayout = (LinearLayout) findViewById(bottomLinearLayoutID);
		// Horizontal and vertical screen switch
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLinearLayout.getLayoutParams();
			topParams.weight = 4.3f;
			LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) bodyLinearLayout.getLayoutParams();
			bodyParams.weight = 1.6f;
			LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLinearLayout.getLayoutParams();
			bottomParams.weight = 4.3f;
		} else {
			LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLinearLayout.getLayoutParams();
			topParams.weight = 4.5f;
			LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) bodyLinearLayout.getLayoutParams();
			bodyParams.weight = 1.0f;
			LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLinearLayout.getLayoutParams();
			bottomParams.weight = 4.5f;
		}
		// Must run after setContentView, because it looks up topLinearLayout.
		updateTitleBar();		
		TextView testTextView = new TextView(this);
		textPaint = testTextView.getPaint();
		int saleDetailId = ServerConfigHelper.getResourceId(resources, "sale_detail", "array");
		saleLabels = resources.getTextArray(saleDetailId);

		int buyDetailId = ServerConfigHelper.getResourceId(resources, "buy_detail", "array");
		buyLabels = resources.getTextArray(buyDetailId);

		// The landscape layout uses the sp12 dimension and the portrait layout uses sp15.
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int fontSizeId = ServerConfigHelper.getResourceId(resources, "sp12", "dimen");
			this.textSize = resources.getDimension(fontSizeId);

		} else {
			int fontSizeId = ServerConfigHelper.getResourceId(resources, "sp15", "dimen");
			this.textSize = resources.getDimension(fontSizeId);
		}

		textPaint.setTextSize(textSize);
		// The width of "2" is the digit width. The gap is half of it by shift, so 9 becomes 4, and
		// lineHeight adds that gap to lineSpacing.
		this.digitWidth = (int) textPaint.measureText("2");
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		this.lineSpacing = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
		this.digitGap = this.digitWidth >> 1;
		this.lineHeight = this.lineSpacing + this.digitGap;
		
		// Bottom menu
		int linearLayoutID = ServerConfigHelper.getResourceId(resources, "bottomLinearLayout", "id");
		LinearLayout lin = (LinearLayout) findViewById(linearLayoutID);
		// Built only when the bottom container has no child, which also gates the creation of
		// menuDialog.
		if (lin.getChildCount() == 0) {
			ToolBar tabar = new ToolBar(this, 1, null);
			lin.addView(tabar);
			int menuId = ServerConfigHelper.getResourceId(resources, "bottom_choice", "string");
			MenuItem2 buttonChi = new MenuItem2(menuId, ServerConfigHelper.getResourceId(resources, "menu_zixuan1", "drawable"), ServerConfigHelper
					.getResourceId(resources, "menu_zixuan2", "drawable"));
			tabar.addTab(buttonChi);
			int trendId = ServerConfigHelper.getResourceId(resources, "bottom_trend", "string");
			MenuItem2 buttonFenshi = new MenuItem2(trendId, ServerConfigHelper.getResourceId(resources, "menu_fenshi1", "drawable"), ServerConfigHelper
					.getResourceId(resources, "menu_fenshi2", "drawable"));
			tabar.addTab(buttonFenshi);
			int detailId = ServerConfigHelper.getResourceId(resources, "bottom_detail", "string");
			MenuItem2 buttonJibenMingxi = new MenuItem2(detailId, ServerConfigHelper.getResourceId(resources, "menu_mingxi1", "drawable"), ServerConfigHelper
					.getResourceId(resources, "menu_mingxi2", "drawable"));
			tabar.addTab(buttonJibenMingxi);
			int priceStyleId = ServerConfigHelper.getResourceId(resources, "teletext_price_style", "string");
			MenuItem2 kuaixun = new MenuItem2(priceStyleId, ServerConfigHelper.getResourceId(resources, "menu_fengge1", "drawable"), ServerConfigHelper
					.getResourceId(resources, "menu_fengge2", "drawable"));
			tabar.addTab(kuaixun);
			int shuanxiaId = ServerConfigHelper.getResourceId(resources, "bottom_refresh", "string");
			MenuItem2 buttonShuaxin = new MenuItem2(shuanxiaId, ServerConfigHelper.getResourceId(resources, "menu_shuanxin1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_shuanxin2", "drawable"));
			tabar.addTab(buttonShuaxin);
			int moreString = ServerConfigHelper.getResourceId(resources, "bottom_more", "string");
			MenuItem2 buttonGengduo = new MenuItem2(moreString, ServerConfigHelper.getResourceId(resources, "menu_caidan1", "drawable"), ServerConfigHelper
					.getResourceId(resources, "menu_caidan2", "drawable"));
			tabar.addTab(buttonGengduo);
			int backStirng = ServerConfigHelper.getResourceId(resources, "bottom_back", "string");
			MenuItem2 button = new MenuItem2(backStirng, ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"), ServerConfigHelper
					.getResourceId(resources, "menu_fanhui2", "drawable"));
			tabar.addTab(button);
			tabar.setmOnTabClickListener(new PriceBottomMenuListener(this));
			List<MenuItem2> items = new ArrayList<MenuItem2>();
			// The menu has 5 fixed items, plus buy and sell first when lockEnabled and one last
			// item when delayMode, so 5 to 8 items in all.
			if (ServerConfigHelper.lockEnabled) {
				items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_buy", "string"), ServerConfigHelper.getResourceId(resources,
						"menu_mairu", "drawable"), -1));
				items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_sell", "string"), ServerConfigHelper.getResourceId(resources,
						"menu_maichu", "drawable"), -1));
			}
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_kline", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_kxian", "drawable"), -1));
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_add", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_tianjia", "drawable"), -1));
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "stock_news", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_xinxidilei", "drawable"), -1));
			// Settings
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "system_label", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_shezhi", "drawable"), -1));
			items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_stock", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_geguziliao", "drawable"), -1));
			if (ServerConfigHelper.delayMode) {
				items.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_qq_price", "string"), ServerConfigHelper.getResourceId(resources,
						"menu_qq_price", "drawable"), -1));
			}
			ToolBarMenu menu = new ToolBarMenu(this, items, new PriceActionMenuListener(this));
			menuDialog = menu.createDialog();
		}
		// Fetched again, because the paging and pause code read this field.
		dataService = DataService.getInstance(0);
		// Time-sharing line view
		int switchMenuLayoutID = ServerConfigHelper.getResourceId(resources, "switchMenu", "id");
		switchMenuLayout = (LinearLayout) findViewById(switchMenuLayoutID);
		switchMenu = new SwitchMenuView(this, this);

		int priceLayoutID = ServerConfigHelper.getResourceId(resources, "Price_LinearLayout", "id");
		this.priceLayout = (LinearLayout) findViewById(priceLayoutID);
		// PriceDetailView is given this activity twice, and is added to the freshly inflated
		// Price_LinearLayout.
		chartView = new PriceDetailView(this, this);
		priceLayout.addView(chartView);

		// Views are set up before super.onResume runs.
		super.setupViews(this);
		super.onResume();
		// Without a stockPrice, the ad image is hidden when present.
		if (stockPrice != null) {
			updateAdBanner(stockPrice.title);
		} else {
			ImageView adrImageView = getAdrImageView();
			if (adrImageView != null) {
				adrImageView.setVisibility(View.GONE);
			}
		}
		// Start a regular refresh
		refreshTimer = new Timer(true);
		refreshTimer.schedule(new RefreshTimerTask2(this), 30 * 1000, 30 * 1000);
	}

	@Override
	protected void onPause() {
		// The timer is cancelled here, and each onResume creates a new one. Under protocol version
		// 1, the service's activity link is cleared and a channel request is sent for the current
		// code.
		refreshTimer.cancel();
		active = false;
		if (ServerConfigHelper.protocolVersion == 1) {
			dataService.currActivity = null;
			dataService.requestItemChannel(stockPrice.title, 0, 3);
		}
		super.onPause();
	}

	/**
	 * Returns the current object, which paging and updateStockPrice may have replaced or retitled.
	 */
	public final Attachment getStockPrice() {
		return this.stockPrice;
	}

}
