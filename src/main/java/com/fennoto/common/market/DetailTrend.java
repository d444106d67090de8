/*
 * Shows the intraday price trend of one code on a chart screen. onResume reads the code, its time
 * series and an optional list of codes from the intent extras, resets the quote fields, and builds
 * the title bar, the bottom toolbar, the popup menu and a TrendView. For codes starting with 'N'
 * it also schedules a refresh task every 30 seconds. The static helpers take the activity
 * instance, fire a request through DataService and start a loader thread; loadIndicatorData or
 * loadTradeData copy a quote payload into fields, and computeTrendData turns the time series into
 * parallel arrays and price bounds. The package-private fields are shared state between the
 * activity, the chart, the helpers and those nested classes.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.a;
import android.view.Menu;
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
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Activity state lives in package-private fields so the static helpers, the chart view and the
 * listener and loader classes can read and write it directly through the instance.
 */
public class DetailTrend extends BaseActivity {

    /**
     * Replaced with a fresh TrendResultHandler on each requestKLine call and set to null by
     * clearKLineHandler.
     */
    Handler kLineHandler;
    /**
     * Fetched with DataService.getInstance(0) in onResume and again in updateTitleAndTips; every
     * search, teletext and channel request goes through it.
     */
    DataService dataService5;
    /**
     * Set in onCreate before the layout is inflated; every resource here is looked up by name
     * through ServerConfigHelper.getResourceId with this object.
     */
    Resources resources5;
    // logic variables for DetailTrend page
    private Timer refreshTimer;
    /**
     * Codes from the "ids" extra that previous/next navigation cycles through; null when the
     * intent carries no extras.
     */
    String[] ids;
    /**
     * Created only when the bottom bar is first built, so it stays null if the bar already had
     * children; onMenuOpened shows it if present.
     */
    Dialog popupMenu;
    /**
     * Overwritten by the payload's decimals when a quote is loaded, then passed on for formatting
     * the change text.
     */
    int decimalPlaces = 3;
    LinearLayout detailLayout;
    TrendView chartView;
    /**
     * Set to false in onPause.
     */
    boolean isRunning;
    /**
     * referenceValue and priceEarning are filled only from an IndicatorValues payload; totalAmount
     * comes from either payload type.
     */
    double referenceValue;
    double totalAmount;
    double priceEarning;

    // measures the bounds of a text drawn with the given text size
    static Rect measureTextBounds(DetailTrend trend, String text, float size) {
        // Width comes from measureText, truncated by the int cast; height is ceil(descent -
        // ascent), and since ascent is negative this is the full line height, e.g. ascent -11.2
        // and descent 2.9 give ceil(14.1) = 15.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.measureText(text, 0, text.length());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        double height = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        double width = paint.measureText(text, 0, text.length());
        Rect rect = new Rect();
        rect.set(0, 0, (int) width, (int) height);
        return rect;
    }

    /**
     * Needs progressDialog to exist, which onResume creates; the callers show the dialog first and
     * then apply 0.001, a near-invisible dim. FLAG_DIM_BEHIND is added because dimAmount only
     * takes effect while that flag is set.
     */
    private void setDimAmount(float dimAmnount) {
        ProgressDialog progressDialog2 = progressDialog;
        WindowManager.LayoutParams params = progressDialog2.getWindow().getAttributes();
        params.dimAmount = dimAmnount;
        progressDialog.getWindow().setAttributes(params);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    // requests the quote of the given code in the background
    static void searchStock(DetailTrend trend, String code) {
        // The busy flag and dialog are raised before the search, so the UI is blocked for the
        // whole time the loader thread runs.
        trend.isRequesting = true;
        trend.progressDialog.show();
        trend.setDimAmount(0.001F);
        // The same Attachment is reused: its title is switched to the new code and kind and status
        // are reset to 0 before the search. updateTitleAndTips likewise resets status to 0 and
        // then reads 1 as a reply.
        trend.stockPrice.title = code;
        trend.stockPrice.kind = 0;
        trend.stockPrice.status = 0;
        trend.dataService5.searchPrice(trend.stockPrice);
        new Thread(new TrendInfoLoader(trend)).start();
    }

    // switches to the previous code of the list, wrapping around
    static void showPreviousStock(DetailTrend trend) {
        // Navigation needs at least two codes; with a null or single-entry list nothing happens.
        if (trend.ids != null && trend.ids.length > 1) {
            // currentIndex starts at -1, so the first move locates the shown title in ids. With 4
            // codes and the title at 0, the previous index is (0 + 4 - 1) % 4 = 3. If the title is
            // not in the list the index stays -1 and no request is made.
            if (trend.currentIndex < 0) {
                for (int i = 0; i < trend.ids.length; i++) {
                    if (trend.ids[i].equals(trend.stockPrice.title)) {
                        trend.currentIndex = (i + trend.ids.length - 1) % trend.ids.length;
                        break;
                    }
                }
            } else {
                // The length is added before subtracting 1 because Java's % keeps the sign of the
                // dividend; from index 0 of 4 this gives (4 + 0 - 1) % 4 = 3 rather than -1.
                trend.currentIndex = (trend.ids.length + trend.currentIndex - 1) % trend.ids.length;
            }
            // Guards the case where the title was not found in ids.
            if (trend.currentIndex >= 0) {
                trend.isRequesting = true;
                trend.progressDialog.show();
                trend.setDimAmount(0.001F);
                trend.stockPrice.title = trend.ids[trend.currentIndex];
                trend.stockPrice.kind = 0;
                trend.stockPrice.status = 0;
                trend.dataService5.searchPrice(trend.stockPrice);
                // The request steps match searchStock; only the loader class started afterwards
                // differs.
                new Thread(new TrendPriceLoader(trend)).start();
            }
        }
    }

    // switches to the next code of the list, wrapping around
    static void showNextStock(DetailTrend trend) {
        if (trend.ids != null && trend.ids.length > 1) {
            if (trend.currentIndex < 0) {
                for (int i = 0; i < trend.ids.length; i++) {
                    if (trend.ids[i].equals(trend.stockPrice.title)) {
                        // Forward wrap: with 4 codes and the title at 3, the next index is (3 + 1)
                        // % 4 = 0.
                        trend.currentIndex = (i + 1) % trend.ids.length;
                        break;
                    }
                }
            } else {
                trend.currentIndex = (trend.currentIndex + 1) % trend.ids.length;
            }
            if (trend.currentIndex >= 0) {
                trend.isRequesting = true;
                trend.progressDialog.show();
                trend.setDimAmount(0.001F);
                trend.stockPrice.title = trend.ids[trend.currentIndex];
                trend.stockPrice.kind = 0;
                trend.stockPrice.status = 0;
                trend.dataService5.searchPrice(trend.stockPrice);
                new Thread(new TrendQuoteLoader(trend)).start();
            }
        }
    }

    // requests the K line of the current code in the background
    static void requestKLine(DetailTrend trend) {
        // Each call builds a new handler and a new ListResult for the current title, with total 3,
        // page 1, a page size of 200 and status 0, and then starts TrendKlineLoader.
        trend.kLineHandler = new TrendResultHandler(trend);
        trend.kLineRequest = new ListResult();
        trend.kLineRequest.title = trend.stockPrice.title;
        trend.kLineRequest.total = 3;
        trend.kLineRequest.page = 1;
        trend.kLineRequest.pageSize = 200;
        trend.kLineRequest.status = 0;
        trend.dataService5.searchKLine(trend.kLineRequest);
        new Thread(new TrendKlineLoader(trend)).start();
    }

    static void applyDimAmount(DetailTrend trend, float dimAmount) {
        trend.setDimAmount(0.001F);
    }

    static void clearKLineHandler(DetailTrend trend, Handler handler) {
        trend.kLineHandler = null;
    }

    /**
     * Ends the request state that searchStock and the navigation helpers set.
     */
    static void clearRequesting(DetailTrend trend, boolean requesting) {
        trend.isRequesting = false;
    }

    static void clearUpperBound(DetailTrend trend, double value) {
        trend.upperBound = 0.0;
    }

    static void clearLowerBound(DetailTrend trend, double value) {
        trend.lowerBound = 0.0;
    }

    static void clearMidPrice(DetailTrend trend, double value) {
        trend.midPrice = 0.0;
    }

    static void clearScrollOffset(DetailTrend trend, int offset) {
        trend.scrollOffset = 0;
    }

    // copies the quote values of an indicator payload into the fields
    static void loadIndicatorData(DetailTrend trend) {
        System.out.println("~~~~~~~~~~~~~~~~33333333333333333333~~~~~~~~~~~~~~~~~~~~~");
        // The cast expects an IndicatorValues payload, which updateTitleAndTips pairs with flag
        // 15064 or 15007; any other payload type throws ClassCastException here.
        IndicatorValues quote = (IndicatorValues) trend.stockPrice.payload;
        trend.decimalPlaces = quote.decimals;
        trend.lastPrice = quote.lastPrice;
        // Both texts compare lastPrice with prevClose: the change text is formatted with the
        // payload's decimal places, the price text with a fixed 2.
        trend.changeText = a.d(quote.lastPrice, quote.prevClose, trend.decimalPlaces);
        trend.priceText = a.c(quote.lastPrice, quote.prevClose, 2);
        // Field names differ from their sources: openPrice holds the payload volume and highPrice
        // its amount, while upperLimitPrice and lowerLimitPrice hold the high and low price that
        // computeTrendData uses for its average range.
        trend.openPrice = quote.volume;
        trend.highPrice = quote.amount;
        trend.turnover = quote.indicatorFirstTotal;
        trend.volumeRatio = quote.indicatorSecondTotal;
        trend.upperLimitPrice = quote.highPrice;
        trend.lowerLimitPrice = quote.lowPrice;
        trend.prevCloseValue = quote.prevClose;
        // The five bid and ask levels fill arrays of length 5 that onResume allocates, so a
        // payload has to be loaded after onResume has run.
        trend.bidPrices[0] = quote.indicatorN;
        trend.bidPrices[1] = quote.indicatorO;
        trend.bidPrices[2] = quote.indicatorP;
        trend.bidPrices[3] = quote.indicatorQ;
        trend.bidPrices[4] = quote.indicatorR;
        trend.bidVolumes[0] = quote.indicatorX;
        trend.bidVolumes[1] = quote.indicatorY;
        trend.bidVolumes[2] = quote.indicatorZ;
        trend.bidVolumes[3] = quote.indicatorUpperA;
        trend.bidVolumes[4] = quote.indicatorUpperB;
        trend.askPrices[0] = quote.indicatorUpperH;
        trend.askPrices[1] = quote.indicatorUpperI;
        trend.askPrices[2] = quote.indicatorUpperJ;
        trend.askPrices[3] = quote.indicatorUpperK;
        trend.askPrices[4] = quote.indicatorUpperL;
        trend.askVolumes[0] = quote.indicatorUpperR;
        trend.askVolumes[1] = quote.indicatorUpperS;
        trend.askVolumes[2] = quote.indicatorUpperT;
        trend.askVolumes[3] = quote.indicatorUpperU;
        trend.askVolumes[4] = quote.indicatorUpperV;
        // prevClosePrice receives the payload's openPrice, while prevCloseValue above holds
        // prevClose.
        trend.prevClosePrice = quote.openPrice;
        trend.trendMode = quote.trendMode;
        trend.totalAmount = quote.amount;
        trend.referenceValue = quote.referenceValue;
        trend.priceEarning = quote.pe;
    }

    // copies the quote values of a trade payload into the fields
    static void loadTradeData(DetailTrend trend) {
        // The trade variant is paired with flag 15008. It sets no bid/ask levels, so those arrays
        // keep the zeros onResume gave them. upCount, downCount and tradeAmount are stored in
        // tradeFlag, tradeMode and volumeMode.
        TradeRecord quote = (TradeRecord) trend.stockPrice.payload;
        trend.decimalPlaces = quote.decimals;
        trend.lastPrice = quote.lastPrice;
        trend.changeText = a.d(quote.lastPrice, quote.prevClose, trend.decimalPlaces);
        trend.priceText = a.c(quote.lastPrice, quote.prevClose, 2);
        trend.openPrice = quote.volume;
        trend.highPrice = quote.amount;
        trend.upperLimitPrice = quote.highPrice;
        trend.lowerLimitPrice = quote.lowPrice;
        trend.prevCloseValue = quote.prevClose;
        trend.tradeFlag = quote.upCount;
        trend.tradeMode = quote.downCount;
        trend.volumeMode = quote.tradeAmount;
        trend.prevClosePrice = quote.openPrice;
        trend.totalAmount = quote.amount;
    }

    // builds the drawing arrays and the price bounds from the time graphics
    static void computeTrendData(DetailTrend trend) {
        // The rebuild runs only when the service model is null or no arrays exist yet, so after
        // the first build further calls do nothing until the model is cleared, as
        // updateTitleAndTips does. timerGraphics must be non-null.
        int size = trend.timerGraphics.items.size();
        if (trend.dataService5.model == null || trend.minuteValues == null) {
            // The series ratio replaces the payload's previous close and becomes the preferred
            // middle of the price scale below.
            trend.prevCloseValue = trend.timerGraphics.ratio;
            trend.minuteValues = new int[size];
            trend.priceValues = new double[size];
            trend.averageValues = new double[size];
            trend.volumeValues = new double[size];
            trend.timeValues = new int[size];
            trend.amountValues = new double[size];
            // minVolume is reset on each rebuild, but maxVolume is not: only onResume zeroes it,
            // so it keeps the largest volume seen since then.
            trend.minVolume = Double.MAX_VALUE;
            // The average line is accepted only inside [0.9 x low, 1.1 x high]; for a high of 10
            // and a low of 8 that is 7.2 to 11.0.
            double maxAverage = 1.1 * trend.upperLimitPrice;
            double minAverage = 0.9 * trend.lowerLimitPrice;
            double volumeSum = 0.0;
            double highest = 0.0;
            double lowest = Double.MAX_VALUE;
            boolean averageInRange = true;
            double amountSum = 0.0;
            for (int i = 0; i < size; i++) {
                PriceTick point = (PriceTick) trend.timerGraphics.items.get(i);
                trend.minuteValues[i] = point.time;
                trend.priceValues[i] = point.price;
                if (highest < point.price) {
                    highest = point.price;
                }
                if (lowest > point.price) {
                    lowest = point.price;
                }
                if (trend.maxVolume < point.volume) {
                    trend.maxVolume = point.volume;
                }
                if (trend.minVolume > point.volume) {
                    trend.minVolume = point.volume;
                }
                volumeSum += (double) point.volume;
                amountSum += (double) point.amount;
                // Running volume-weighted average, cumulative amount over cumulative volume. Ticks
                // (price 10, vol 100, amount 1000) and (11, 100, 1100) give 10 and then 2100 / 200
                // = 10.5. Until both sums are nonzero the tick's own price is used.
                if (amountSum != 0.0 && volumeSum != 0.0) {
                    trend.averageValues[i] = amountSum / volumeSum;
                } else {
                    trend.averageValues[i] = ((PriceTick) trend.timerGraphics.items.get(i)).price;
                }
                // One average outside the range is enough to replace the whole average line.
                if (trend.averageValues[i] > maxAverage || trend.averageValues[i] < minAverage) {
                    averageInRange = false;
                }
                trend.volumeValues[i] = point.volume;
                trend.timeValues[i] = point.time;
                trend.amountValues[i] = point.amount;
            }
            // fall back to the running mean of the prices
            if (!averageInRange) {
                // Running mean of prices instead: prices 10, 11, 12 give 10, 10.5 and 11.
                double priceSum = 0.0;
                for (int i = 0; i < size; i++) {
                    priceSum += (double) ((PriceTick) trend.timerGraphics.items.get(i)).price;
                    trend.averageValues[i] = priceSum / (i + 1);
                }
            }
            // The scale is centred on the previous close if positive, otherwise on the midpoint of
            // the high and low. The larger distance to either extreme is mirrored on both sides:
            // mid 10, high 10.6 and low 9.8 give distances 0.6 and 0.2 and bounds 10.6 and 9.4.
            if (size > 0) {
                if (trend.prevCloseValue > 0.0) {
                    trend.midPrice = trend.prevCloseValue;
                } else {
                    trend.midPrice = (highest + lowest) / 2.0;
                }
                double upperDistance = Math.abs(highest - trend.midPrice);
                double lowerDistance = Math.abs(trend.midPrice - lowest);
                if (upperDistance > lowerDistance) {
                    trend.upperBound = trend.midPrice + upperDistance;
                    trend.lowerBound = trend.midPrice - upperDistance;
                } else {
                    trend.upperBound = trend.midPrice + lowerDistance;
                    trend.lowerBound = trend.midPrice - lowerDistance;
                }
            } else {
                // With an empty series the bounds are not computed here, so the zero upperBound
                // from onResume sends control into the fallback below.
                trend.minVolume = 0.0;
            }
            // Fallback centre chain: previous close, then last price, then the first positive bid
            // level. Bounds are set to plus and minus 10%, so a centre of 5 gives 5.5 and 4.5.
            if (trend.upperBound == 0.0) {
                trend.midPrice = trend.prevCloseValue;
                if (trend.midPrice == 0.0) {
                    trend.midPrice = trend.lastPrice;
                    if (trend.midPrice == 0.0 && trend.midPrice == 0.0) {
                        for (int i = 0; i < trend.bidPrices.length; i++) {
                            if (trend.bidPrices[i] > 0.0) {
                                trend.midPrice = trend.bidPrices[i];
                                break;
                            }
                        }
                        if (trend.midPrice == 0.0) {
                            trend.midPrice = 0.0;
                        }
                    }
                }
                trend.upperBound = trend.midPrice * 1.1;
                trend.lowerBound = trend.midPrice * 0.9;
            }
            // A flat series, for example every tick at a price equal to the centre, leaves zero
            // width; it is widened to plus and minus 1%, so 20 gives 20.2 and 19.8.
            if (trend.upperBound == trend.lowerBound) {
                trend.upperBound = trend.midPrice * 1.01;
                trend.lowerBound = trend.midPrice * 0.99;
            }
            if (trend.maxVolume == 0.0) {
                trend.maxVolume = 0.0;
            }
        }
    }

    /**
     * Both are rebuilt by updateTitleAndTips; stockName is empty when the payload supplies no
     * name.
     */
    String titleText;
    String stockName;

    /**
     * Builds the title "name[exchange code]" from the payload chosen by flag and stores
     * "decimals|name" in ServerConfigHelper.nameMap for codes not in indexCodes; decimals 3 and
     * name X are stored as "3|X". It then sets the toolbar title with a localized suffix and
     * chooses the bottom tip.
     */
    final void updateTitleAndTips() {
        titleText = null;
        String codeStr = MarketUtils.toExchangeCode(stockPrice.title);

        // Flags 15064 and 15007 carry an IndicatorValues payload and 15008 a TradeRecord. Any
        // other flag leaves titleText null, and the block below uses the bare code.
        if (stockPrice.flag == 15064 || stockPrice.flag == 15007)
        {
            stockName = ((IndicatorValues) stockPrice.payload).name;
            titleText = stockName + "[" + codeStr + "]";
            if (!ServerConfigHelper.indexCodes.contains(stockPrice.title)) { // not have
                ServerConfigHelper.nameMap.put(stockPrice.title,
                        ((IndicatorValues) stockPrice.payload).decimals + "|" + ((IndicatorValues) stockPrice.payload).name);
            }
        }
        else if (stockPrice.flag == 15008)
        {
            stockName = ((TradeRecord) stockPrice.payload).name;
            titleText = stockName + "[" + codeStr + "]";
            if (!ServerConfigHelper.indexCodes.contains(stockPrice.title)) { // not have
                ServerConfigHelper.nameMap.put(stockPrice.title,
                        ((TradeRecord) stockPrice.payload).decimals + "|" + stockName);
            }
        }
        // A missing or blank name falls back to "[code]" with an empty stockName.
        if (titleText == null || "".equals(titleText.trim())) {
            stockName = "";
            titleText = "[" + codeStr + "]";
        }
        // The toolbar is expected as child 0 of the top layout, which onResume adds before calling
        // this method.
        ToolBar mTtitle = (ToolBar) ((LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources5, "topLinearLayout", "id"))).getChildAt(0);
        if (mTtitle != null) {
            mTtitle.setTitleText(titleText + "-" + resources5.getString(ServerConfigHelper.getResourceId(resources5, "timetrend_title", "string")));

            dataService5 = DataService.getInstance(0);

            // updates ADR info
            boolean flagEHIFC = false;
            // flagHKAdr is set when the payload is a TradeRecord, flagEHIFC when the title is
            // exactly "EHIFC", and flagUSAdr when the title starts with 'E' or 'e'.
            boolean flagHKAdr = false;
            boolean flagUSAdr = false;
            if (this.stockPrice != null) {
                if (this.stockPrice.payload != null)
                    flagHKAdr = this.stockPrice.payload instanceof TradeRecord;
                flagEHIFC = "EHIFC".equals(this.stockPrice.title);
                if ('E' == this.stockPrice.title.charAt(0) || 'e' == this.stockPrice.title.charAt(0)) {
                    flagUSAdr = true;
                }
            }

            // The teletext branch runs only for an 'E' or 'e' code that is not EHIFC and whose
            // payload is not a TradeRecord, e.g. "E123" with an IndicatorValues payload. Otherwise
            // a title starting with 'N' shows the US tip and any other title clears it.
            if (flagEHIFC || flagHKAdr || !flagUSAdr) {
                if ('N' == this.stockPrice.title.charAt(0)) {
                    mTtitle.setBottomTips(resources5.getString(ServerConfigHelper.getResourceId(resources5, "us_stock_tip_info", "string")));
                } else {
                    mTtitle.setBottomTips(null);
                }
            } else {
                // Status is reset first so that a value of 1 afterwards marks a reply to this
                // teletext request.
                this.stockPrice.status = 0;
                dataService5.searchItemMessageInTeletxt(stockPrice);

                try {
                    // The wait is given 2000 ms; a QueryTimeoutException is only printed, and the
                    // status check below then decides the tip.
                    MarketUtils.waitForModel(stockPrice, 2000L);

                } catch (QueryTimeoutException e1) {
                    e1.printStackTrace();
                }
                // Clearing the model lets the next computeTrendData call rebuild its arrays.
                dataService5.model = null;

                if (this.stockPrice != null && this.stockPrice.status == 1) {
                    mTtitle.setBottomTips(this.stockPrice.url);
                } else {
                    mTtitle.setBottomTips(null);
                }
                // The status is reset again after reading so later searches start from 0.
                this.stockPrice.status = 0;
            }
        }
    }

    /**
     * A null series is ignored. postInvalidate asks for a redraw and may be called from a non-UI
     * thread, such as a loader.
     */
    public final void setTimerGraphics(ChartSeries arg1) {
        if (arg1 != null) {
            this.timerGraphics = arg1;
            this.chartView.postInvalidate();
        }
    }

    /**
     * Same contract as setTimerGraphics: a null quote is ignored, otherwise the chart is redrawn.
     */
    public final void setStockPrice(Attachment arg1) {
        if (arg1 != null) {
            this.stockPrice = arg1;
            this.chartView.postInvalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, hence this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        resources5 = getResources();
        ServerConfigHelper.applyLocale(resources5);
        setContentView(ServerConfigHelper.getResourceId(resources5, "market_detailtrend", "layout"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single placeholder item makes the options menu exist so onMenuOpened is called.
        menu.add("menu");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (popupMenu != null) {
            popupMenu.show();
        }
        // Returning false stops the system menu from showing; the custom popup is shown in its
        // place.
        return false;
    }

    @Override
    protected void onPause() {
        boolean isResume = false;
        if (refreshTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why onResume creates a new one
            // each time.
            refreshTimer.cancel();
        }
        this.isRunning = isResume;
        // With protocol version 1 the service's current activity is cleared and requestItemChannel
        // is sent for the shown code with arguments 0 and 1.
        if (ServerConfigHelper.protocolVersion == 1) {
            dataService5.currActivity = null;
            dataService5.requestItemChannel(this.stockPrice.title, 0, 1);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every quote field is reset on resume. lowerLimitPrice and minVolume start at
        // Double.MAX_VALUE so the first real value wins any minimum comparison; the bid/ask arrays
        // are reallocated at length 5.
        upperBound = lowerBound = midPrice = upperLimitPrice = prevClosePrice = lastPrice = maxVolume = openPrice = highPrice = 0;
        lowerLimitPrice = Double.MAX_VALUE;
        minVolume = Double.MAX_VALUE;
        bidPrices = new double[5];
        bidVolumes = new double[5];
        askPrices = new double[5];
        askVolumes = new double[5];
        priceText = "0.00";

        dataService5 = DataService.getInstance(0);
        LinearLayout topLinearLayout5 = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources5, "topLinearLayout", "id"));
        LinearLayout bodyLinearLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources5, "bodyLinearLayout", "id"));
        LinearLayout bottomLinearLayout5 = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources5, "bottomLinearLayout", "id"));
        // Weights of the top, body and bottom layouts are 4.3, 1.6 and 4.3 in landscape and 4.5,
        // 1.0 and 4.5 in portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout.LayoutParams) topLinearLayout5.getLayoutParams()).weight = 4.3f;
            ((LinearLayout.LayoutParams) bodyLinearLayout.getLayoutParams()).weight = 1.6f;
            ((LinearLayout.LayoutParams) bottomLinearLayout5.getLayoutParams()).weight = 4.3f;
        } else {
            ((LinearLayout.LayoutParams) topLinearLayout5.getLayoutParams()).weight = 4.5f;
            ((LinearLayout.LayoutParams) bodyLinearLayout.getLayoutParams()).weight = 1.0f;
            ((LinearLayout.LayoutParams) bottomLinearLayout5.getLayoutParams()).weight = 4.5f;
        }
        Bundle bundleExtras = this.getIntent().getExtras();
        if (bundleExtras != null) {
            this.ids = getIntent().getExtras().getStringArray("ids");
            this.stockPrice = (Attachment) getIntent().getExtras().getSerializable("stockprice");
            this.timerGraphics = (ChartSeries) getIntent().getExtras().getSerializable("timergraphics");
            boolean isSensorResume = getIntent().getExtras().getBoolean("isSensorResume");
            Class _PrevClass = (Class) getIntent().getExtras().getSerializable("prevClass");
            // On a sensor-driven resume the last entry of the activity stack is dropped.
            if (isSensorResume) {
                List<?> _Stack = getActivityStack();
                _Stack.remove(_Stack.size() - 1);
            }
            // If the device is back in portrait, the same quote, series and code list are
            // forwarded to the previous activity class with REORDER_TO_FRONT, and the method
            // returns before any view is built.
            if (isSensorResume && MarketUtils.getScreenOrientation(DetailTrend.this) == Configuration.ORIENTATION_PORTRAIT) {// sensor &&
                // prev is portrait
                Intent _Intent = new Intent();
                _Intent.setClass(DetailTrend.this, _PrevClass);
                Bundle _Bundle = new Bundle();
                _Bundle.putSerializable("stockprice", this.stockPrice);
                _Bundle.putSerializable("timergraphics", this.timerGraphics);
                _Bundle.putStringArray("ids", this.ids);
                _Intent.putExtras(_Bundle);
                _Intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(_Intent);
                return;
            }
        }else {
            this.ids = null;
            this.stockPrice = null;
            this.timerGraphics = null;
        }
        // stockPrice.title is used directly from here on, so this part expects the quote extra to
        // be present.
        this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        MarketUtils.addToWatchList(stockPrice.title);
        Resources resTemp = getResources();

        // A new progress dialog is built on each resume; it is not cancelable, and key events go
        // to TrendDialogKeyListener.
        progressDialog = new ProgressDialog(DetailTrend.this);
        String msgWard = resTemp.getString(ServerConfigHelper.getResourceId(resTemp, "progress_msg", "string"));
        progressDialog.setMessage(msgWard);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.incrementProgressBy(30);
        progressDialog.incrementSecondaryProgressBy(70);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new TrendDialogKeyListener(this));

        // flags holds start/end pairs as HHMMSS integers, and the inner i++ moves over two entries
        // per pass, so the array is expected to have an even length. A pair 93000 and 113000 is
        // read as 9:30:00 to 11:30:00 = 7,200,000 ms, which adds 120 + 1 = 121 minutes. With null
        // flags totalMinutes stays 0, not the field default of 240.
        totalMinutes = 0;
        Calendar calendar = Calendar.getInstance();
        if (timerGraphics.flags != null) {
            for (int i = 0; i < timerGraphics.flags.length; i++) {
                int startTime = timerGraphics.flags[i++];
                calendar.set(Calendar.HOUR_OF_DAY, startTime / 10000);
                calendar.set(Calendar.MINUTE, (startTime % 10000) / 100);
                calendar.set(Calendar.SECOND, (startTime % 10000) % 100);
                long start = calendar.getTimeInMillis();
                int endTime = timerGraphics.flags[i];
                calendar.set(Calendar.HOUR_OF_DAY, endTime / 10000);
                calendar.set(Calendar.MINUTE, (endTime % 10000) / 100);
                calendar.set(Calendar.SECOND, (endTime % 10000) % 100);
                long end = calendar.getTimeInMillis();
                // get num of minutes
                totalMinutes += (int) (end - start) / 60000 + 1;
            }
        }

        // initialize title bar
        ToolBar mTitle = new ToolBar(DetailTrend.this, 0, null);
        // A new title bar is built each time but added only when the top layout is empty, so later
        // resumes keep the first one, which updateTitleAndTips then finds as child 0.
        mTitle.setTitle(ServerConfigHelper.getResourceId(resources5, "app_name", "string"));
        mTitle.setMove(true);
        mTitle.setButtonText(ServerConfigHelper.getResourceId(resources5, "inquiry_text", "string"));
        mTitle.setmOnTabClickListener(new TrendMenuListener(DetailTrend.this));
        LinearLayout topLinearLayout = (LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources5, "topLinearLayout", "id"));
        if (topLinearLayout.getChildCount() == 0) {
            topLinearLayout.addView(mTitle);
        }
        // Must run after the toolbar is in the layout, since the method reads it back from there.
        updateTitleAndTips();
        // paint to measure text
        TextView mTextView = new TextView(DetailTrend.this);
        // The paint is taken from a TextView so measurements use the default text style.
        textPaint = mTextView.getPaint();

        // main content view
        detailLayout = (LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources5, "DetailTrend_LinearLayout", "id"));
        // Old children are removed so the chart added below does not pile up over repeated
        // resumes.
        detailLayout.removeAllViews();

        // init bottom tool bar
        LinearLayout bottomLinearLayout = (LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources5, "bottomLinearLayout", "id"));
        // The bottom bar with its six tabs and the popup menu are built once, while the layout is
        // still empty; PriceMenuListener handles the tab clicks.
        if (bottomLinearLayout.getChildCount() == 0) { // means never been
            // inited
            ToolBar menuBar = new ToolBar(DetailTrend.this, 1, null);
            bottomLinearLayout.addView(menuBar);
            menuBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "bottom_choice", "string"), ServerConfigHelper.getResourceId(resources5, "menu_zixuan1", "drawable"), ServerConfigHelper.getResourceId(resources5, "menu_zixuan2",
                    "drawable")));
            menuBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "menu_kline", "string"), ServerConfigHelper.getResourceId(resources5, "menu_kxian1", "drawable"), ServerConfigHelper.getResourceId(resources5, "menu_kxian2",
                    "drawable")));
            menuBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "bottom_price", "string"), ServerConfigHelper.getResourceId(resources5, "menu_baojia1", "drawable"), ServerConfigHelper.getResourceId(resources5, "menu_baojia2",
                    "drawable")));
            menuBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "bottom_refresh", "string"), ServerConfigHelper.getResourceId(resources5, "menu_shuanxin1", "drawable"), ServerConfigHelper.getResourceId(
                    resources5, "menu_shuanxin2", "drawable")));
            menuBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "bottom_more", "string"), ServerConfigHelper.getResourceId(resources5, "menu_caidan1", "drawable"), ServerConfigHelper.getResourceId(resources5, "menu_caidan2",
                    "drawable")));
            menuBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "bottom_back", "string"), ServerConfigHelper.getResourceId(resources5, "menu_fanhui1", "drawable"), ServerConfigHelper.getResourceId(resources5, "menu_fanhui2",
                    "drawable")));

            menuBar.setmOnTabClickListener(new PriceMenuListener(DetailTrend.this));

            // initialize pop menu
            ArrayList<MenuItem2> listMenu = new ArrayList<MenuItem2>();
            // Buy and sell entries appear only when lockEnabled is set, and the extra price entry
            // only in delay mode, so the menu length varies with configuration.
            if (ServerConfigHelper.lockEnabled) {
                listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "menu_buy", "string"), ServerConfigHelper.getResourceId(resources5, "menu_mairu", "drawable"), -1));
                listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "menu_sell", "string"), ServerConfigHelper.getResourceId(resources5, "menu_maichu", "drawable"), -1));
            }
            listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "menu_add", "string"), ServerConfigHelper.getResourceId(resources5, "menu_tianjia", "drawable"), -1));
            listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "menu_detail", "string"), ServerConfigHelper.getResourceId(resources5, "menu_mingxi", "drawable"), -1));
            listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "stock_news", "string"), ServerConfigHelper.getResourceId(resources5, "menu_xinxidilei", "drawable"), -1));
            listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "system_label", "string"), ServerConfigHelper.getResourceId(resources5, "menu_shezhi", "drawable"), -1));
            listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "menu_stock", "string"), ServerConfigHelper.getResourceId(resources5, "menu_geguziliao", "drawable"), -1));
            if (ServerConfigHelper.delayMode) {
                listMenu.add(new MenuItem2(ServerConfigHelper.getResourceId(resources5, "menu_qq_price", "string"), ServerConfigHelper.getResourceId(resources5, "menu_qq_price", "drawable"), -1));
            }
            popupMenu = new ToolBarMenu(DetailTrend.this, listMenu, new TrendActionMenuListener(DetailTrend.this)).createDialog();
        }

        // compute bounds
        if (resources5.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Text is 12sp in landscape and 15sp in portrait; every width and height below derives
            // from this size.
            this.textSize = resources5.getDimension(ServerConfigHelper.getResourceId(resources5, "sp12", "dimen"));
        } else {
            textSize = resources5.getDimension(ServerConfigHelper.getResourceId(resources5, "sp15", "dimen"));
        }
        textPaint.setTextSize(textSize);
        // digitWidth is the width of "2" and halfDigitWidth its half by shift, e.g. 9 becomes 4.
        // saleTextWidth measures the first character of the sale_text string.
        digitWidth = (int) textPaint.measureText("2");

        saleTextWidth = (int) textPaint.measureText((resources5.getString(ServerConfigHelper.getResourceId(resources5, "sale_text", "string"))).substring(0, 1));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Height here uses descent - top, which is at least as tall as the descent - ascent used
        // in measureTextBounds.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
        halfDigitWidth = digitWidth >> 1;
        // The shared price range is zeroed before the new chart is created.
        ServerConfigHelper.priceRange[0] = 0f;
        ServerConfigHelper.priceRange[1] = 0f;

        chartView = new TrendView(DetailTrend.this, this);
        detailLayout.addView(chartView);
        super.setupViews(DetailTrend.this);

        ExitHandler.getInstance(DetailTrend.this);

        UpdateHandler.getInstance(DetailTrend.this);

        // ADR image
        if (null != this.stockPrice) {
            updateAdBanner(this.stockPrice.title);
        } else {
            ImageView adrImageView = getAdrImageView();
            if (adrImageView != null)
                adrImageView.setVisibility(View.GONE);
        }
        // Timer(true) runs its tasks on a daemon thread. Only codes starting with 'N' get the
        // refresh task, first after 30 s and then every 30 s.
        refreshTimer = new Timer(true);
        if (stockPrice != null && 'N' == stockPrice.title.charAt(0)) {

            refreshTimer.schedule(new TrendRefreshTask(DetailTrend.this), 30000L, 30000L);
        }
    }

    public final Attachment getStockPrice() {
        return stockPrice;
    }

    public final ChartSeries getTimerGraphics() {
        return timerGraphics;
    }

    // prices for drawing
    double[] priceValues = null;
    /**
     * Parallel arrays, each sized to the series length by computeTrendData; minuteValues and
     * timeValues hold the same tick times, and a null minuteValues forces a rebuild.
     */
    double[] volumeValues = null;
    int[] timeValues = null;
    double[] averageValues = null;
    double[] amountValues = null;
    int[] minuteValues = null;
    ChartSeries timerGraphics;
    boolean hasData = true;
    int selectedIndex = -1;
    int scrollOffset = 0;
    int touchState = 0;
    /**
     * Chart price bounds and centre, set by computeTrendData and zeroed by onResume and by the
     * clear helpers.
     */
    double upperBound = 0;
    double lowerBound = 0;
    double midPrice = 0;
    double upperLimitPrice = 0;
    /**
     * Starts at Double.MAX_VALUE; after a quote is loaded it holds the payload's low price.
     */
    double lowerLimitPrice = Double.MAX_VALUE;
    double prevClosePrice = 0;
    double lastPrice = 0;
    double maxVolume = 0;
    double minVolume = Double.MAX_VALUE;
    double openPrice = 0;
    double highPrice = 0;
    int screenWidth = 0;

    int bidCount = 0;
    int askCount = 0;
    int bidIndex = 0;
    int askIndex = 0;

    int pointCount;
    float density = 0;
    int zoomLevel = 1;
    /**
     * The default of 240 is replaced in onResume, which zeroes it and sums the session lengths
     * from flags.
     */
    int totalMinutes = 240;
    int startMinute = 0;
    int endMinute = 0;
    int trendMode;
    int tradeFlag;
    int volumeMode;
    int tradeMode;
    int lineIndex = 0;

    /**
     * Holds the payload's previous close first, then the series ratio once computeTrendData
     * rebuilds.
     */
    double prevCloseValue = 0;

    Paint textPaint;
    int digitWidth;
    int saleTextWidth;
    int halfDigitWidth;

    // global runtime variables for convenience
    ProgressDialog progressDialog;
    Handler dataHandler;
    boolean showAverage = true;
    boolean showVolume = true;
    /**
     * Five bid and ask levels of prices and volumes, indexed 0 to 4, filled by loadIndicatorData.
     */
    double[] bidPrices = new double[5];
    double[] bidVolumes = new double[5];
    double[] askPrices = new double[5];
    double[] askVolumes = new double[5];
    double turnover = 0;
    double volumeRatio = 0;
    String priceText = "";
    String changeText = "";
    int textHeight = 0;
    float textSize = 0;
    int tickCount;

    Attachment stockPrice;
    /**
     * Created with the activity itself when the instance is constructed.
     */
    Handler trendHandler = new TrendRefreshHandler(DetailTrend.this);
    ListResult kLineRequest;
    boolean isLoading = false;
    /**
     * -1 means the shown code's position in ids is not yet known; the navigation helpers look it
     * up on first use.
     */
    int currentIndex = -1;
    /**
     * Set by the request helpers together with the progress dialog and reset by clearRequesting.
     */
    boolean isRequesting = false;
}
