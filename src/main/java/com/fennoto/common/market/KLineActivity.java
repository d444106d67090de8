/*
 * Shows a stock's K-line (candlestick) chart with moving averages and the toolbars and menus
 * around it. onResume does the setup: it reads the stock list, title and bar data from the intent
 * extras, computes screen and bar metrics, runs loadIndicators to fill the price arrays, ranges
 * and averages, then creates the KLineView that draws them, and starts a 30-second Timer that
 * onPause cancels. The static helpers switch to another stock or reload by resetting kLineData's
 * paging fields, issuing a dataService request and starting a background thread. A non-null
 * pendingRequest or dataService.model blocks switching. computeTradeSignals derives buy and sell
 * markers from an ATR trailing stop.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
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
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.Quote;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

public class KLineActivity extends BaseActivity  {

	/** Trailing stop parameters: ATR period and ATR multiplier. */
	static final double[] defaultParams = {7.0, 3.0};

	int screenWidth = 0;
	
	int screenHeight = 0;
	
	int lineHeight = 0;

	int riseColor;

	int fallColor;

	int flatColor;

	int highlightColor;

	double maxPrice;

	double minPrice;

	double highestVolume;
	
	double lowestVolume;

	double[] openPrices;

	double[] closePrices;
	
	double[] highPrices;
	
	double[] lowPrices;

	double[] volumes;	

	double[] ma5;
	
	double[] ma10;
	
	double[] ma20;
	
	double[] volumeMa5;
	
	double[] volumeMa10;
	
	double[] volumeMa20;	
	
	ListResult kLineData;

	String stockTitle;

	String displayTitle;

	String[] stockIds;

	int precision;

	KLineView chartView;

	Paint textPaint;

	ProgressDialog loadingDialog;

	Attachment stockMessage;

	/**
	 * Stays -1 until onResume finds kLineData.title in stockIds; showPreviousStock needs it above
	 * 0 and showNextStock needs it below the last index.
	 */
	int currentIndex = -1;

	int pendingCount;

	DataService dataService;

	/**
	 * Length of every price and volume array; loadIndicators caps it at 200.
	 */
	int barCount = 20;

	/**
	 * First bar index drawn; onResume sets it to maxStartIndex so the newest bars are on screen.
	 */
	int firstVisible;

	/**
	 * Largest usable first index, clamped by onResume to the range 0 to barCount - 1.
	 */
	int maxStartIndex;

	Handler ioHandler;

	int visibleCount = 50;

	float barSpacing = 6;

	float barGap = 1;

	float chartInnerWidth;

	int klinePeriod = 3;

	int chartLeft;

	float barBodyWidth;

	int digitWidth;

	int visibleBarCount;

	int volumeHeight;

	float gapWidth;

	int cursorIndex;

	/**
	 * One-element arrays holding running extremes; loadIndicators and both average helpers update
	 * index 0 in place.
	 */
	private double[] maxHigh;

	private double[] minLow;

	private double[] maxVolume;

	private double[] minVolume;

	boolean isLoaded;	

	
	int touchStartX;

	int touchStartY;

	int touchEndX;

	int touchEndY;

	boolean isScrolling;

	boolean isZoomed;

	double axisMax;

	double axisMin;

	int selectedIndex;

	/**
	 * Set by refreshKLine and cleared by clearPendingRequest; while it is non-null both
	 * stock-switch helpers refuse to run.
	 */
	Handler pendingRequest;
 
	boolean isDragging;

	boolean isPaused = false;
	 

	int chartHeight;

	int[] touchDownPoint = new int[2];

	int[] touchUpPoint = new int[2];

	float[] barCenters;

	TextView timeTextView;

	TextView statusTextView;

	Resources resources;

	LinearLayout chartContainer;

	ToolBar bottomToolBar;

	Dialog menuDialog;

	boolean isResumed;

	/**
	 * Created on each resume and cancelled and nulled in onPause, so a paused activity leaves no
	 * refresh ticks running.
	 */
	private Timer refreshTimer;
	
	/**
	 * Receives message 0 from setStockMessage each time a new price message arrives.
	 */
	Handler refreshHandler = new PriceTextHandler(this);

	Handler updateHandler = new TitleRefreshHandler(this);


	/**
	 * The sentinels -1 and Double.MAX_VALUE let the first real value replace them; the arrays must
	 * already be allocated, which loadIndicators does just before calling this. With no bars the
	 * maxima stay -1.
	 */
	final void resetExtremes() {
		for (int i = 0; i < maxHigh.length; i++) {
			maxHigh[i] = -1;
			minLow[i] = Double.MAX_VALUE;
			maxVolume[i] = -1;
			minVolume[i] = Double.MAX_VALUE;
		}
	}

	/**
	 * Copies at most 200 bars into the price arrays and computes the price
	 * and volume ranges and moving averages.
	 */
	final void loadIndicators() {
		// With 350 rows only the first 200 are used; with no rows barCount is 0, the arrays are
		// empty, the extremes keep their sentinels and every average is null.
		this.barCount = kLineData.rows.size() > 200 ? 200
				: kLineData.rows.size();

		openPrices = new double[this.barCount];
		closePrices = new double[this.barCount];

		highPrices = new double[this.barCount];
		lowPrices = new double[this.barCount];
		volumes = new double[this.barCount];

		maxHigh = new double[1];
		minLow = new double[1];

		maxVolume = new double[1];
		minVolume = new double[1];

		resetExtremes();

		for (int i = 0; i < this.barCount; i++) {

			// The arrays take the Quote fields in this order: last, low, open, high, prevClose.
			// computeTradeSignals reads open, high and low as its highs, lows and closes, so a
			// change to one mapping has to be matched in the other.
			Quote quote = (Quote) kLineData.rows.get(i);
			openPrices[i] = quote.last;
			closePrices[i] = quote.low;
			highPrices[i] = quote.open;
			lowPrices[i] = quote.high;
			volumes[i] = quote.prevClose;

			// The upper bound covers the high, open and close arrays, and the lower bound covers
			// the low, open and close arrays, so every point that is drawn stays inside the range.
			maxHigh[0] = maxHigh[0] < highPrices[i] ? highPrices[i]
					: maxHigh[0];
			maxHigh[0] = maxHigh[0] < openPrices[i] ? openPrices[i]
					: maxHigh[0];
			maxHigh[0] = maxHigh[0] < closePrices[i] ? closePrices[i]
					: maxHigh[0];
			minLow[0] = minLow[0] > lowPrices[i] ? lowPrices[i]
					: minLow[0];
			minLow[0] = minLow[0] > openPrices[i] ? openPrices[i]
					: minLow[0];
			minLow[0] = minLow[0] > closePrices[i] ? closePrices[i]
					: minLow[0];

			maxVolume[0] = maxVolume[0] < volumes[i] ? volumes[i]
					: maxVolume[0];
			minVolume[0] = minVolume[0] > volumes[i] ? volumes[i]
					: minVolume[0];
		}

		// Each argument is one less than the window, so computeCloseAverage(4) averages 5 bars.
		// These calls must come after the loop because they widen the ranges that the loop set up.
		ma5 = computeCloseAverage(4);
		ma10 = computeCloseAverage(9);
		ma20 = computeCloseAverage(19);

		volumeMa5 = computeVolumeAverage(4);
		volumeMa10 = computeVolumeAverage(9);
		volumeMa20 = computeVolumeAverage(19);
	}

	/**
	 * Marks the reversals of an ATR based trailing stop with "B" (buy) or
	 * "S" (sell); all other entries are empty.
	 */
	static String[] computeTradeSignals(KLineActivity activity) {
		Vector rows = activity.kLineData.rows;
		// Packs three series into one array; only the first third, taken from quote.open, is read,
		// to find the first bar with a positive price.
		double[] prices = new double[rows.size() * 3];
		int size = rows.size();
		double[] highs = new double[size];
		double[] lows = new double[size];
		double[] closes = new double[size];
		for (int i = 0; i < size; i++) {
			Quote quote = (Quote) rows.get(i);
			prices[i] = quote.open;
			prices[size + i] = quote.high;
			prices[size * 2 + i] = quote.low;
			highs[i] = quote.open;
			lows[i] = quote.high;
			closes[i] = quote.low;
		}
		double[] stops = new double[size];
		int[] trends = new int[size];
		short count = (short) size;
		double[] params = KLineActivity.defaultParams;
		short period = (short) (int) params[0];
		double multiplier = params[1];
		// Fewer than 50 rows leaves trends all zero, so every returned signal is "".
		if (count >= 50 && period > 0 && !(multiplier <= 0.0)) {
			short start;
			// Skips leading bars without a positive price. If every bar is skipped, start equals
			// count and no stops are computed.
			for (start = 0; start < count && !(prices[start] > 0.0); start++) {
			}
			if (start < count && count - start >= period) {
				double extreme = closes[start];
				double rangeSum = 0.0;
				// Seeds the average true range over bars start+1 to start+period, where true range
				// is the largest of high minus low, |high minus previous close| and |low minus
				// previous close|. With period 7 and start 0, bars 1 to 7 are summed and divided
				// by 7, and the stop loop begins at bar 8. extreme ends as the lowest close seen.
				for (short idx = (short) (start + 1); idx <= start + period; idx++) {
					double range = highs[idx] - lows[idx];
					double trueRange = Math.abs(highs[idx] - closes[idx - 1]);
					if (!(trueRange > range)) {
						trueRange = range;
					}
					double lowGap = Math.abs(lows[idx] - closes[idx - 1]);
					if (lowGap > trueRange) {
						trueRange = lowGap;
					}
					rangeSum += trueRange;
					extreme = closes[idx] < extreme ? closes[idx] : extreme;
				}
				double averageRange = rangeSum / period;
				// The trend value 1 marks an up phase and 2 a down phase; the walk starts down,
				// with the stop placed above the lowest close.
				int trend = 2;
				double offset = averageRange * multiplier;
				for (short idx = (short) (start + period + 1); idx < count; idx++) {
					// In an up phase the stop trails offset below the highest close. A close under
					// it flips the trend to down and restarts extreme from that close; otherwise a
					// low under the stop pulls the stop down to that low.
					if (trend == 1) {
						stops[idx] = extreme - offset;
						trends[idx] = trend;
						if (closes[idx] < stops[idx]) {
							trend = 2;
							trends[idx] = 2;
							extreme = closes[idx];
						} else {
							if (lows[idx] < stops[idx]) {
								stops[idx] = lows[idx];
								trends[idx] = trend;
							}
							if (closes[idx] > extreme) {
								extreme = closes[idx];
							}
						}
					} else {
						// In a down phase the stop sits offset above the lowest close. A close
						// over it flips the trend to up; otherwise a high over the stop raises the
						// stop to that high.
						stops[idx] = offset + extreme;
						trends[idx] = trend;
						if (closes[idx] > stops[idx]) {
							trend = 1;
							trends[idx] = 1;
							extreme = closes[idx];
						} else {
							if (highs[idx] > stops[idx]) {
								stops[idx] = highs[idx];
								trends[idx] = trend;
							}
							if (closes[idx] < extreme) {
								extreme = closes[idx];
							}
						}
					}
					double range = highs[idx] - lows[idx];
					double trueRange = Math.abs(highs[idx] - closes[idx - 1]);
					if (!(trueRange > range)) {
						trueRange = range;
					}
					double lowGap = Math.abs(lows[idx] - closes[idx - 1]);
					if (lowGap > trueRange) {
						trueRange = lowGap;
					}
					// Smooths the range recursively: with period 7, an old average of 2.0 and a
					// true range of 4.0, the result is (4 + 6 × 2) / 7 ≈ 2.29, and with multiplier
					// 3 the next offset is ≈ 6.86.
					averageRange = (trueRange + (period - 1) * averageRange) / period;
					offset = averageRange * multiplier;
				}
			}
		}
		int length = trends.length;
		String[] signals = new String[length];
		int previousTrend = 0;
		// Marks each bar whose nonzero trend differs from the last nonzero trend: "S" when leaving
		// trend 1 and "B" when leaving trend 2. Zero entries are skipped without resetting
		// previousTrend, and the first nonzero trend gets no mark.
		for (int i = 0; i < length; i++) {
			signals[i] = "";
			int trend = trends[i];
			if (trend != 0) {
				if (previousTrend != 0 && previousTrend != trend) {
					signals[i] = previousTrend == 1 ? "S" : "B";
				}
				previousTrend = trend;
			}
		}
		return signals;
	}

	/**
	 * The width comes from measureText, and the height is the ceiling of descent minus ascent for
	 * the given size, so the box fits any glyph of the font rather than just this text.
	 */
	static Rect measureTextBounds(KLineActivity activity, String text, float textSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.measureText(text, 0, text.length());
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		double height = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		double width = paint.measureText(text, 0, text.length());
		Rect rect = new Rect();
		rect.set(0, 0, (int) width, (int) height);
		return rect;
	}

	static void markResumed(KLineActivity activity, boolean flag) {
		activity.isResumed = true;
	}

	/** Switches to the previous stock of the list and loads its data. */
	static void showPreviousStock(KLineActivity activity) {
		// Moves only when there is more than one id, the current one is not the first, and no
		// dataService model or pendingRequest is outstanding.
		if (activity.stockIds != null && activity.stockIds.length > 1 && activity.currentIndex > 0
				&& activity.dataService.model == null && activity.pendingRequest == null) {
			// The old id is handed to the runnable along with the new request.
			String previousId = activity.kLineData.title;
			// The pre-decrement moves the index before it is read, so the title becomes the
			// previous id.
			activity.kLineData.title = activity.stockIds[--activity.currentIndex];
			activity.loadingDialog.show();
			activity.dimWindow(0.001F);
			// total carries the period (3 or 4) into the request, and page 1 with status 0
			// restarts paging for the new stock.
			activity.kLineData.total = activity.klinePeriod;
			activity.kLineData.page = 1;
			activity.kLineData.status = 0;
			StockDetail detail = new StockDetail();
			detail.name = activity.kLineData.title;
			activity.dataService.searchStockInfo(detail);
			// Unlike showPreviousStock, this path runs KLineSearchRetryRunnable.
			new Thread(new KLineSearchRunnable(activity, detail, previousId)).start();
		}
	}

	/** Switches to the next stock of the list and loads its data. */
	static void showNextStock(KLineActivity activity) {
		// Mirror of showPreviousStock: needs an index below the last one and nothing outstanding.
		if (activity.stockIds != null && activity.stockIds.length > 1
				&& activity.currentIndex < activity.stockIds.length - 1
				&& activity.dataService.model == null && activity.pendingRequest == null) {
			String previousId = activity.kLineData.title;
			activity.kLineData.title = activity.stockIds[++activity.currentIndex];
			activity.loadingDialog.show();
			activity.dimWindow(0.001F);
			activity.kLineData.total = activity.klinePeriod;
			activity.kLineData.page = 1;
			activity.kLineData.status = 0;
			StockDetail detail = new StockDetail();
			detail.name = activity.kLineData.title;
			activity.dataService.searchStockInfo(detail);
			new Thread(new KLineSearchRetryRunnable(activity, detail, previousId)).start();
		}
	}

	/**
	 * Has no guard of its own; the KLineDataHandler it installs as pendingRequest blocks both
	 * switch helpers until clearPendingRequest runs.
	 */
	static void refreshKLine(KLineActivity activity) {
		activity.loadingDialog.show();
		activity.dimWindow(0.001F);
		activity.pendingRequest = new KLineDataHandler(activity);
		activity.kLineData.total = activity.klinePeriod;
		activity.kLineData.page = 1;
		activity.kLineData.status = 0;
		activity.dataService.searchKLine(activity.kLineData);
		new Thread(new DataLoadRunnable(activity)).start();
	}

	static void clearPendingRequest(KLineActivity activity, Handler handler) {
		activity.pendingRequest = null;
	}

	/**
	 * Moving average of the closing prices over period + 1 bars; widens the
	 * price range to include it.
	 */
	private double[] computeCloseAverage(int period) {
		// The result has barCount - period entries; entry k averages closes k through k + period,
		// so it lines up with bar k + period. With 200 bars and period 4 it holds 196 values, and
		// entry 0 is the mean of closes 0 to 4. It is null when there are too few bars.
		final int totalBars = this.barCount;
		double[] averagePrices = null;
		if (totalBars > period) {
			averagePrices = new double[totalBars - period];
			double sumPrice;
			for (int i = period; i < totalBars; i++) {
				sumPrice = 0;
				for (int j = 0; j <= period; j++) {
					sumPrice += closePrices[i - j];
				}
				sumPrice /= (period + 1);
				averagePrices[i - period] = sumPrice;
				maxHigh[0] = maxHigh[0] < sumPrice ? sumPrice : maxHigh[0];
				minLow[0] = minLow[0] > sumPrice ? sumPrice : minLow[0];
			}
		}
		return averagePrices;
	}

	/**
	 * Moving average of the volumes over period + 1 bars; widens the volume
	 * range to include it.
	 */
	private double[] computeVolumeAverage(int period) {
		// Same windowing as computeCloseAverage, applied to volumes and widening the volume range
		// instead.
		final int totalBars = this.barCount;
		double[] averageVolumes = null;
		if (totalBars > period) {
			averageVolumes = new double[totalBars - period];
			double sumVolume;
			for (int i = period; i < totalBars; i++) {
				sumVolume = 0;
				for (int j = 0; j <= period; j++) {
					sumVolume += volumes[i - j];
				}
				sumVolume /= (period + 1);
				averageVolumes[i - period] = sumVolume;
				maxVolume[0] = maxVolume[0] < sumVolume ? sumVolume
						: maxVolume[0];
				minVolume[0] = minVolume[0] > sumVolume ? sumVolume
						: minVolume[0];
			}
		}
		return averageVolumes;
	}

	static void dimLoadingDialog(KLineActivity activity, float amount) {
		activity.dimWindow(0.001F);
	}

	/** Does nothing. */
	static void selectBar(KLineActivity activity, int index) {
	}

	/**
	 * Sets up the title bar and shows the bottom tips for the current stock.
	 */
	final void updateBottomTips() {

		// The period code comes from the data: 3 gives the day label, 4 the week label, and any
		// other value leaves kType empty.
		klinePeriod = kLineData.total;

		String kType = "";

		switch (klinePeriod) {
		case 3:
			kType = resources.getString(ServerConfigHelper.getResourceId(resources, "bottom_day",
					"string"));
			break;
		case 4:
			kType = resources.getString(ServerConfigHelper.getResourceId(resources, "bottom_week",
					"string"));
			break;
		}

		LinearLayout layout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources,
				"topLinearLayout", "id"));

		ToolBar tb=null;
		// Reuses the toolbar already in the top layout so that repeated calls do not stack new
		// toolbars.
		if(layout.getChildCount()==0){
			tb = new ToolBar(KLineActivity.this,0, null);
			layout.addView(tb);
		}else{
			tb=(ToolBar)layout.getChildAt(0);
		} 
		
		tb.setMove(true);
		tb.setButtonText(ServerConfigHelper.getResourceId(resources, "inquiry_text","string"));
		tb.setmOnTabClickListener(new MenuItemClickListener(this));
		
		tb.setTitleText(stockTitle+"-"+kType+resources.getString(ServerConfigHelper.getResourceId(resources, "kline_title", "string")));

		DataService ds = dataService = DataService.getInstance(0);
		boolean letter = false;
		boolean number = false;
		if (kLineData != null) {
			// The title needs at least two characters. A digit in the second position together
			// with 'E' or 'e' first selects the teletext message lookup; a leading 'N' selects the
			// US tip.
			if ((kLineData.title != null)
					&& ('0' <= kLineData.title.charAt(1))
					&& ('9' >= kLineData.title.charAt(1))) {
				number = true;
			}
			if (('E' == kLineData.title.charAt(0))
					|| ('e' == kLineData.title.charAt(0))) {
				letter = true;
			}
		}
		if (number && letter == true) {
			Attachment msg = new Attachment();
			msg.title = kLineData.title;
			ds.searchItemMessageInTeletxt(msg);
			try {
				// Waits up to 2 seconds; on timeout the trace is printed and, since status is then
				// not 1, the tips are cleared.
				MarketUtils.waitForModel(msg, 2000L);
			} catch (QueryTimeoutException ace) {
				ace.printStackTrace();
			}
			// Clearing the shared model lets the stock-switch guards pass again.
			ds.model = null;
			if (msg.status == 1) {
				tb.setBottomTips(msg.url);
				return;
			}
		} else if ('N' == kLineData.title.charAt(0)) {
			tb.setBottomTips(resources.getString(ServerConfigHelper.getResourceId(resources,"us_stock_tip_info", "string")));
			return;
		}
		tb.setBottomTips( null );
	}

	/**
	 * Replaces the K-line data and redraws the chart.
	 * 
	 * @param kLineRspModel
	 *            the new K-line data, ignored when null
	 */
	public final void setKLineData(ListResult kLineRspModel) {
		// Rebuilds the arrays before postInvalidate queues a redraw, which also works when called
		// from a non-UI thread.
		if (kLineRspModel != null) {
			this.kLineData = kLineRspModel;
			loadIndicators();
			chartView.postInvalidate();
		}
	}

	public final ListResult getKLineData() {
		return this.kLineData;
	}

	public final String getTimeText() {
		// Formats the current time minus serverTimeOffset in the GMT zone and appends "EST";
		// titles not starting with 'N' get an empty string.
		SimpleDateFormat format = new SimpleDateFormat("",
				Locale.SIMPLIFIED_CHINESE);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		format.applyPattern("yyyy-MM-dd HH:mm ");
		double adjustedTime = System.currentTimeMillis()
				- ServerConfigHelper.serverTimeOffset;
		String date = format.format(adjustedTime);
		date += "EST";
		if ('N' != kLineData.title.charAt(0)) {
			date = "";
		}
		return date;
	}

	/**
	 * Stores the price message and posts a refresh.
	 * 
	 * @param stockMsgRspModel
	 *            the received message, ignored when null
	 */
	public final void setStockMessage(Attachment stockMsgRspModel) {
		if (stockMsgRspModel != null) {
			this.stockMessage = stockMsgRspModel;
			refreshHandler.sendEmptyMessage( 0 );
		}
	}

	public final Attachment getStockMessage() {
		return this.stockMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();

		// The locale is applied before the layout is inflated so that its strings resolve in that
		// locale.
		ServerConfigHelper.applyLocale(resources);
		setContentView(ServerConfigHelper.getResourceId(resources, "market_kline",
				"layout"));
		timeTextView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources,
				"marketUSTimeTextView", "id"));
		statusTextView = (TextView) findViewById(ServerConfigHelper.getResourceId(
				resources, "marketStatusTextView", "id"));
		 
		super.setupViews(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A placeholder item is needed so that the menu key leads to onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onMenuOpened(int, android.view.Menu)
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Shows the custom menu dialog instead; returning false keeps the system menu closed.
		if (menuDialog != null)
			menuDialog.show();
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Cancelling here pairs with the Timer created in onResume, so a new timer is not added on
		// top of an old one.
		isResumed = false;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		
		// Under protocol version 1 the service is detached from this activity and
		// requestItemChannel is sent for the current title.
		if (ServerConfigHelper.protocolVersion == 1) {
			dataService.currActivity = null;			
			dataService.requestItemChannel(kLineData.title, 0, 1);
		}
		
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		dataService = DataService.getInstance(0);

					LinearLayout topLayout = (LinearLayout) findViewById(ServerConfigHelper
							.getResourceId(resources, "topLinearLayout", "id"));
					LinearLayout bodyLayout = (LinearLayout) findViewById(ServerConfigHelper
							.getResourceId(resources, "bodyLinearLayout", "id"));
					LinearLayout bottomLayout = (LinearLayout) findViewById(ServerConfigHelper
							.getResourceId(resources, "bottomLinearLayout", "id"));
					// Layout weights: 4.3 / 1.6 / 4.3 in landscape and 4.5 / 1.0 / 4.5 in portrait
					// for the top, body and bottom.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) topLayout
								.getLayoutParams();
						
						params1.weight = 4.3f;
						LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) bodyLayout
								.getLayoutParams();
						params2.weight = 1.6f;
						LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) bottomLayout
								.getLayoutParams();
						
						params3.weight=4.3f;

					} else {
						LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) topLayout
								.getLayoutParams();
						params1.weight = 4.5f;
						LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) bodyLayout
								.getLayoutParams();
						params2.weight = 1.0f;
						LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) bottomLayout
								.getLayoutParams();
						params3.weight=4.5f;
					}

		// The rise and fall colours depend on ServerConfigHelper.retryCount.
		if (ServerConfigHelper.retryCount == 0) {
			riseColor = Color.RED;
			fallColor = Color.CYAN;
		} else {
			riseColor = Color.parseColor("#FF0000");
			fallColor = Color.parseColor("#00FF00");
		}
		flatColor = Color.parseColor("#009900");
		
		this.highlightColor = Color.parseColor("#ff3366");

		

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.stockIds = bundle.getStringArray("ids");
			this.stockTitle = bundle.getString("title");
			this.kLineData = (ListResult) bundle.getSerializable("kline");
			boolean isSensorResume = bundle.getBoolean("isSensorResume");
			Class prevActivity = (Class) bundle.getSerializable("prevClass");
			// A sensor-triggered resume drops the top entry of the activity stack; if the screen
			// orientation is also 1, the detail screen opens and the rest of the setup is skipped.
			if (isSensorResume) {
				List stack = BaseActivity.getActivityStack();
				stack.remove(stack.size() - 1);
			}

			if (isSensorResume
					&& MarketUtils.getScreenOrientation(this) == 1) {
				StockDetailLauncher launcher = new StockDetailLauncher();
				launcher.openStockDetail(this, kLineData.title,
						 stockIds, prevActivity, false);
				return;
			}

			// After a language change the stock info is queried again with a 1-second wait to get
			// the localised name. On timeout the partial result goes to onDataChanged and the
			// shared model is cleared; loadingDialog is still null on the first resume, hence the
			// check.
			boolean needSearchStock = isLanguageChanged();
			if (needSearchStock) {
				StockDetail sdm = new StockDetail();
				sdm.name = kLineData.title;
				DataService.getInstance(0)
						.searchStockInfo(sdm);
				try {
					MarketUtils.waitForModel(sdm, 1000L);
					this.stockTitle = sdm.market;	
				} catch (QueryTimeoutException e) {
					
					onDataChanged(e.getResult());

					dataService.model = null;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
			precision = bundle.getInt("accuracy");

		} else {
			stockIds = null;
			stockTitle = null;
			kLineData = null;
			precision = 0;
		}

		// Locates the shown stock in the list by exact match; if it is absent, currentIndex keeps
		// its previous value.
		if (stockIds != null && kLineData != null) {
			for (int i = 0; i < stockIds.length; i++) {
				if (stockIds[i].equals(kLineData.title)) {
					currentIndex = i;
					break;
				}
			}
			
		}

		// A missing or zero accuracy extra falls back to 2 decimals.
		if (precision == 0) {
			precision = 2;
		}

		Display display = getWindowManager().getDefaultDisplay();
		// Height is capped at 800 and then reduced by 50, so a 1280-pixel display gives 750.
		screenWidth = display.getWidth() - 1;
		int size = screenHeight = display.getHeight();
		screenHeight = size > 800 ? 800 : size;
		screenHeight-=50;

		 
		
		// From here on, kLineData from the extras must be present.
		MarketUtils.addToWatchList(kLineData.title);  
		
		this.displayTitle = stockTitle;
		// Cuts the title at its last '[': "ABC[US]" becomes "ABC".
		if (null != stockTitle
				&& stockTitle.indexOf("[") >= 0) {
			this.displayTitle = stockTitle.substring(0, stockTitle.lastIndexOf("["));
		}

		// Non-index codes record "precision|name" in nameMap, for example "2|ABC".
		if (!ServerConfigHelper.indexCodes
				.contains(kLineData.title)) {
			ServerConfigHelper.nameMap.put( kLineData.title, precision + "|"
					+ displayTitle);
		}

		loadingDialog = new ProgressDialog(
				KLineActivity.this);
		loadingDialog.setMessage(resources.getString(ServerConfigHelper
				 .getResourceId(resources, "progress_msg", "string")));
		loadingDialog.setIndeterminate(true);

		loadingDialog.setMax(100);
		loadingDialog.incrementProgressBy(30);
		loadingDialog.incrementSecondaryProgressBy(70);

		// The dialog cannot be cancelled by touch; the key listener handles dismissal.
		loadingDialog.setCancelable(false);
		loadingDialog
				.setOnKeyListener(new DismissOnBackKeyListener(this));

		// Runs after kLineData and resources are set, and it also sets klinePeriod, which the
		// toolbar code below reads.
		updateBottomTips();

		this.textPaint = (new TextView(this)).getPaint();

		chartContainer = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources, "KLine_LinearLayout", "id"));
		isLoaded = false;

		cursorIndex = 0;
		// loadIndicators overrides this with the real row count capped at 200.
		this.barCount = 200;

		loadIndicators();

		
			LinearLayout ll = (LinearLayout) findViewById(ServerConfigHelper
					.getResourceId(resources, "bottomLinearLayout", "id"));
			ToolBar tb;
			MenuItem2 item;
			// The bottom toolbar and the menu dialog are built only once, while the container is
			// still empty.
			if (ll.getChildCount() == 0) {
				tb = bottomToolBar = new ToolBar(this, 1, null);
				ll.addView(tb);
				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"bottom_trend", "string"),
						ServerConfigHelper.getResourceId(resources, "menu_fenshi1",
								"drawable"),
						ServerConfigHelper.getResourceId(resources, "menu_fenshi2",
								"drawable")
				);
				tb.addTab(item);

				int str = 0, icon1 = 0, icon2 = 0;
				// The second tab offers the other period: week while showing days (3) and day
				// while showing weeks (4). For any other period its ids stay 0.
				if (klinePeriod == 3) {
					str = ServerConfigHelper.getResourceId(resources, "bottom_week",
							"string");
					icon1 = ServerConfigHelper.getResourceId(resources, "menu_zhouxian1",
							"drawable");
					icon2 = ServerConfigHelper.getResourceId(resources, "menu_zhouxian2",
							"drawable");
				} else if (klinePeriod == 4) {					 
					str = ServerConfigHelper.getResourceId(resources, "bottom_day",
							"string");						 
					icon1 = ServerConfigHelper.getResourceId(resources, "menu_rixian1",
							"drawable");					 
					icon2 = ServerConfigHelper.getResourceId(resources, "menu_rixian2",
							"drawable");
				}
				item = new MenuItem2(str, icon1, icon2);
				tb.addTab(item);
				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"bottom_price", "string"),
						ServerConfigHelper.getResourceId(resources, "menu_baojia1",
								"drawable"), ServerConfigHelper.getResourceId(resources,
								"menu_baojia2", "drawable"));
				tb.addTab(item);
				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"bottom_refresh", "string"),
						ServerConfigHelper.getResourceId(resources, "menu_shuanxin1",
								"drawable"), ServerConfigHelper.getResourceId(resources,
								"menu_shuanxin2", "drawable"));
				tb.addTab(item);
				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"bottom_more", "string"),
						ServerConfigHelper.getResourceId(resources, "menu_caidan1",
								"drawable"), ServerConfigHelper.getResourceId(resources,
								"menu_caidan2", "drawable"));
				tb.addTab(item);
				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"bottom_back", "string"),
						ServerConfigHelper.getResourceId(resources, "menu_fanhui1",
								"drawable"), ServerConfigHelper.getResourceId(resources,
								"menu_fanhui2", "drawable"));
				tb.addTab(item);
				tb.setmOnTabClickListener(new BottomBarClickListener(this));

				ArrayList<MenuItem2> menuItemList = new ArrayList<MenuItem2>();
				if (ServerConfigHelper.lockEnabled) {
					item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
							"menu_buy", "string"), ServerConfigHelper.getResourceId(
							resources, "menu_mairu", "drawable"), -1);
					menuItemList.add(item);
					item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
							"menu_sell", "string"), ServerConfigHelper.getResourceId(
							resources, "menu_maichu", "drawable"), -1);
					menuItemList.add(item);
				}

				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"menu_add", "string"), ServerConfigHelper.getResourceId(
						resources, "menu_tianjia", "drawable"), -1);
				menuItemList.add(item);

				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"menu_detail", "string"), ServerConfigHelper.getResourceId(
						resources, "menu_mingxi", "drawable"), -1);
				menuItemList.add(item);

				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"stock_news", "string"), ServerConfigHelper.getResourceId(
						resources, "menu_geguziliao", "drawable"), -1);
				menuItemList.add(item);
				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"system_label", "string"), ServerConfigHelper.getResourceId(
						resources, "menu_shezhi", "drawable"), -1);
				menuItemList.add(item);

				item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
						"menu_stock", "string"), ServerConfigHelper.getResourceId(
						resources, "menu_geguziliao", "drawable"), -1);
				menuItemList.add(item);

				if (ServerConfigHelper.delayMode) {
					item = new MenuItem2(ServerConfigHelper.getResourceId(resources,
							"menu_qq_price", "string"), ServerConfigHelper
							.getResourceId(resources, "menu_qq_price", "drawable"), -1);
					menuItemList.add(item);
				}

				ToolBarMenu mtb = new ToolBarMenu(this, menuItemList,
						new MainMenuClickListener(this));
				menuDialog = mtb.createDialog();
				 
			}

		

		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			resources.getDimension(ServerConfigHelper
					.getResourceId(resources, "sp12", "dimen"));
		} else {
			resources.getDimension(ServerConfigHelper
					.getResourceId(resources, "sp15", "dimen"));
		}

		Paint.FontMetrics fontmetric = textPaint.getFontMetrics();
		// The line height from descent minus top sets the bottom padding of the two text views.
		lineHeight = (int) Math.ceil(fontmetric.descent - fontmetric.top);

		timeTextView.setPadding(50, 0, 0, (lineHeight >> 1));
		statusTextView.setPadding(5, 0, 0, (lineHeight + (lineHeight >> 1)));

				// Seven digit widths are reserved on the left for the price axis labels.
				digitWidth = (int) textPaint.measureText("2");		
				chartLeft = digitWidth * 7;

				chartInnerWidth = (float) (screenWidth - chartLeft);

				// With barSpacing 6: barGap is 1.2, barBodyWidth is 4.8 and gapWidth is 18.
				barGap = barSpacing / 5;				
				barBodyWidth = barSpacing - barGap;
				
				visibleCount = (int) ((chartInnerWidth - 5) / barSpacing);

				gapWidth = barSpacing * 3;
				
				// Example with screenWidth 479 and a digit width of 10: chartLeft 70, inner width
				// 409, visibleCount (409 - 5) / 6 = 67 and visibleBarCount (409 - 5 - 18) / 6 =
				// 64.
				visibleBarCount = (int) ((chartInnerWidth - 5 - gapWidth) / barSpacing);
				
				maxStartIndex = barCount - visibleBarCount;
				maxStartIndex = maxStartIndex >= barCount ? barCount - 1
						: maxStartIndex;
				maxStartIndex = maxStartIndex > 0 ? maxStartIndex : 0;
				firstVisible = maxStartIndex;

		// The chart view is created only after all metrics and arrays are ready, because KLineView
		// reads them from this activity.
		this.chartContainer.removeAllViews();
		this.chartContainer.addView(
				chartView = new KLineView(this, this));

		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);

		if (kLineData != null) {
			updateAdBanner(kLineData.title);
		} else {
			ImageView adrImageView = getAdrImageView();
			if( adrImageView != null ){
				adrImageView.setVisibility( View.GONE );
			}
		}

		// US ('N') titles start a price query and a second loader thread; other titles get an
		// empty status line.
		if (kLineData != null && 'N' == kLineData.title.charAt(0)) {
			this.stockMessage = new Attachment();
			stockMessage.title = kLineData.title;
			stockMessage.kind = 0;
			stockMessage.status = 0;
			this.dataService.searchPrice(stockMessage);			
			new Thread(new SecondaryLoadRunnable(this)).start();
		} else {
			statusTextView.setText("");
		}
		timeTextView.setText( getTimeText() );		
		// A daemon timer that first fires after 30 seconds and then every 30 seconds until onPause
		// cancels it.
		refreshTimer = new Timer(true );
		refreshTimer.schedule(new RefreshTimerTask(this), 30000L, 30000L);
	}

	/**
	 * Sets the dim amount and turns on FLAG_DIM_BEHIND for the loading dialog; callers pass 0.001,
	 * so the screen behind barely darkens. loadingDialog must exist before this is called.
	 */
	private void dimWindow(float settedDimAmount) {
		WindowManager.LayoutParams wmLPs = loadingDialog.getWindow()
				.getAttributes();
		wmLPs.dimAmount = settedDimAmount;
		loadingDialog.getWindow().setAttributes(wmLPs);
		loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

}
