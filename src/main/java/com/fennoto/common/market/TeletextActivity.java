/*
 * Shows a detail quote screen for one code. A table holds the open, high, low, previous close,
 * last price, change, volume, turnover, tick steps and P/E, with a StockPriceView beside it. The
 * bottom area holds one of four things: buy and sell broker views, a clock line, a delay notice or
 * a blank black view. onResume reads the quote, chart series and an optional list of codes from
 * the intent extras, sets the type flags, and starts either the K-line loader (landscape) or the
 * price loader (portrait). Push channels are released through unsubscribeData before each reload
 * and on pause. The static methods take the activity as an argument, and every handler, listener,
 * loader thread and timer task created here is given this activity.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.BrokerType;
import com.fennoto.common.common.component.BrokerView;
import com.fennoto.common.common.component.DisplayStyle;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.StockPriceView;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarMenu;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BrokerList;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.PriceDetail2;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.TradeRecord;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

public class TeletextActivity extends BaseActivity {
    Resources resources;
    /**
     * Read once in onCreate and compared with Configuration.ORIENTATION_LANDSCAPE. It decides
     * whether onResume loads K-line data or builds the portrait quote layout, and it also selects
     * the expand weight in toggleBrokerExpand.
     */
    int orientation = 0;
    TextView currentPriceView;
    TextView updownView;
    TextView volumeView;
    TextView businessVolumeView;
    TextView spreadView;
    TextView peLabelView;
    TextView peView;
    TextView volumeLabelView;
    TextView businessVolumeLabelView;
    TextView spreadLabelView;
    private TextView nullLabelView;
    private TextView nullView;
    ToolBar topToolBar;
    private ToolBar bottomToolBar;
    /**
     * uiHandler is created in the constructor, so it is bound to the thread that constructs the
     * activity. setStockData sends it message 1 to trigger a redraw. clockHandler is created the
     * same way and handed the activity.
     */
    Handler uiHandler;
    Handler clockHandler;
    LinearLayout contentTopLayout;
    private LinearLayout contentTopRightLayout;
    StockPriceView stockPriceView;
    LinearLayout contentBottomLayout;
    private LinearLayout bottomLayout;
    private LinearLayout topLayout;

    /**
     * fillRow is a row inside topLeftTable. showPriceDetail removes that row for trade-record
     * codes in delay mode.
     */
    TableLayout topLeftTable;
    TableRow fillRow;

    /**
     * The display height in pixels, captured in onCreate. toggleBrokerExpand uses it to pick the
     * expand weight: only screens taller than 320 pixels in a non-landscape orientation get the
     * smaller weight.
     */
    int screenHeight;
    String title;

    SectorBoard sectorBoard;
    /**
     * These three flags are reset and recomputed by updateFlags on every onResume. Together they
     * decide which rows showPriceDetail fills or clears and what onResume places in the bottom
     * area. A trade record or an index gets no broker views and no spread.
     */
    boolean isTradeRecord = false;
    boolean isIndex = false;
    boolean isStock = true;

    TextView openingPriceView;
    TextView highPriceView;

    TextView lowPriceView;
    TextView closingPriceView;

    int buyColor;
    int sellColor;
    int unchangedColor;
    int redTextColor;
    int greenTextColor;
    private int buyBgColor;

    private int sellBgColor;

    DataService dataService;

    BrokerView buyBrokerView;
    BrokerView sellBrokerView;

    BrokerList brokerList;
    BrokerList buyBrokerList;
    BrokerList sellBrokerList;
    LinearLayout expandLayout;
    ImageView expandButton;

    /**
     * The helper can be null after onDestroy, so every use except the one in onResume is
     * null-checked. onResume creates a new one when it is missing, before it calls show.
     */
    ProgressHelper progressHelper;
    /**
     * A daemon Timer that onResume creates only for USD-quoted plain codes. It is cancelled in
     * onPause and again before onResume replaces it, so at most one refresh task is scheduled at a
     * time.
     */
    private Timer timer;
    Dialog menuDialog;
    ChartSeries chartSeries;
    Attachment stockPrice;
    /**
     * The list of codes the user can page through, taken from the intent. codeIndex is the
     * position of the shown code in that list. It stays -1 when the code is not found, which
     * blocks showPreviousStock and lets showNextStock move to index 0.
     */
    String[] ids;
    /**
     * A fallback of 3 digits. It is overwritten with the payload's own decimals each time
     * showPriceDetail receives a PriceDetail2.
     */
    int decimalPlaces = 3;

    int codeIndex = -1;
    TextView timeView;
    TextView hintView;
    private TextView delayTipView;
    /**
     * These are copies of the top and bottom layout params taken when the broker views are
     * expanded. toggleBrokerExpand and onResume put them back when returning to the normal layout.
     */
    LinearLayout.LayoutParams savedTopParams;
    LinearLayout.LayoutParams savedBottomParams;
    /**
     * Flipped on every toggleBrokerExpand call, and only while expandButton exists. While it is
     * true the expand button is hidden. onResume resets it to false when it collapses an expanded
     * layout.
     */
    boolean collapsed = false;

    /**
     * Both handlers are built here rather than in onCreate, so they already exist if a loader or
     * message arrives early. Each one keeps a reference to this activity.
     */
    public TeletextActivity() {
        uiHandler = new TeletextMessageHandler(this);
        clockHandler = new TeletextClockHandler(this);
    }

    /**
     * Looks up each colour by resource name through ServerConfigHelper rather than by a generated
     * constant. It needs the resources field, so onCreate can call it only after that field is
     * set. The buy and sell colours later become HTML hex strings in the spread text, and the two
     * brokersview colours are used as the broker view backgrounds.
     */
    private void loadColors() {
        this.buyColor = this.resources.getColor(ServerConfigHelper.getResourceId(this.resources, "teletext_buy", "color"));
        this.sellColor = this.resources.getColor(ServerConfigHelper.getResourceId(this.resources, "teletext_sell", "color"));
        this.unchangedColor = this.resources.getColor(ServerConfigHelper.getResourceId(this.resources, "teletext_price_unchanged", "color"));
        this.redTextColor = this.resources.getColor(ServerConfigHelper.getResourceId(this.resources, "teletext_price_redbg_fg", "color"));
        this.greenTextColor = this.resources.getColor(ServerConfigHelper.getResourceId(this.resources, "teletext_price_greenbg_fg", "color"));
        this.buyBgColor = this.resources.getColor(ServerConfigHelper.getResourceId(this.resources, "teletext_buy_brokersview_bg", "color"));
        this.sellBgColor = this.resources.getColor(ServerConfigHelper.getResourceId(this.resources, "teletext_sell_brokersview_bg", "color"));
    }

    final void updateTitle() {
        // The title is rebuilt from scratch on each call. With a PriceDetail2 payload named "ABC",
        // the toolbar reads "ABC[<exchange code>]-" followed by the pricedetail_title string. With
        // any other payload the name part is empty. With no stockPrice the toolbar shows only "-"
        // and that string.
        this.title = "";

        if (this.stockPrice != null) {
            String name = this.stockPrice.payload instanceof PriceDetail2
                ? ((PriceDetail2) this.stockPrice.payload).name
                : "";
            this.title = name + "[" + MarketUtils.toExchangeCode(this.stockPrice.title) + "]";
        }

        this.topToolBar.setTitleText(this.title + "-" +
            this.resources.getString(ServerConfigHelper.getResourceId(this.resources, "pricedetail_title", "string")));
        this.topToolBar.setButtonText(ServerConfigHelper.getResourceId(this.resources, "inquiry_text", "string"));
        // A new paging listener is installed on every call. Repeated calls from onResume therefore
        // replace the previous listener and do not add another one.
        this.topToolBar.setMove(true);
        this.topToolBar.setmOnTabClickListener(new TeletextMenuPagingListener(this));
    }

    private void startPriceLoader() {
        // The DataService instance is fetched again here on purpose. unsubscribeData and
        // queryBrokers rely on the dataService field, and this assignment makes sure it is set
        // before any loader runs.
        this.dataService = DataService.getInstance(0);
        // The loader is started only when a code is known. Otherwise the spinner that reloadData
        // or onResume showed is dismissed, so it does not stay on screen with nothing loading.
        if (this.stockPrice != null && this.stockPrice.title != null) {
            (new TeletextPriceLoader(this)).start();
        } else if (this.progressHelper != null) {
            this.progressHelper.dismiss();
        }
    }

    /**
     * Releases the push channels for the current code; this only happens in push mode 1. Channel 2
     * is requested only without delayed quotes, and channels 8 and 1 always. It must run before
     * stockPrice.title changes, otherwise the old code stays subscribed.
     */
    final void unsubscribeData() {
        // All three conditions must hold. If stockPrice or dataService is still null (for example
        // on the first reload, before startPriceLoader has run) or the protocol is anything other
        // than 1, nothing is released. currActivity is cleared only inside this branch.
        if (ServerConfigHelper.protocolVersion == 1 && this.stockPrice != null && this.dataService != null) {
            if (!ServerConfigHelper.delayMode) {
                this.dataService.requestItemChannel(this.stockPrice.title, 0, 2);
            }

            this.dataService.requestItemChannel(this.stockPrice.title, 0, 8);
            this.dataService.requestItemChannel(this.stockPrice.title, 0, 1);
            this.dataService.currActivity = null;
        }
    }

    final String buildTimeText() {
        String timeElem = "";

        // Only an IndicatorValues payload adds the leading text and tab. With any other payload
        // the result is just the clock text.
        if (this.stockPrice.payload instanceof IndicatorValues) {
            double d = ((IndicatorValues) this.stockPrice.payload).indicatorUpperB;
            // Values above one million are scaled down by 100 before the lookup. For example,
            // 2,500,000 becomes 25,000, while 800,000 is used as it is. The resulting string
            // resource id comes from the helper call on the next line.
            if (d > 1000000) {
                d /= 100.0;
            }

            int textId = android.support.v4.a.a.a(this.resources, d);
            timeElem = this.resources.getString(textId) + "\t";
        }

        // The formatter is fixed to GMT and the pattern "yyyy-MM-dd HH:mm ". The trailing space in
        // the pattern separates the minute from the appended suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        sdf.applyPattern("yyyy-MM-dd HH:mm ");
        // The clock is the device time minus ServerConfigHelper.serverTimeOffset. It is passed to
        // format as a Double, which DateFormat accepts as a Number of milliseconds since the
        // epoch.
        double shiftedTime = System.currentTimeMillis() - ServerConfigHelper.serverTimeOffset;
        String timeStr = sdf.format(Double.valueOf(shiftedTime));
        return timeElem + timeStr + "EST";
    }

    /**
     * Compares value with reference and picks a colour. It returns unchangedColor when they are
     * equal, status colour 0 when value is higher and status colour 1 when value is lower. For
     * example, an open of 10.2 against a previous close of 10.0 gets colour 0.
     * ServerConfigHelper.retryCount is passed as the first selector to every getStatusColor call.
     */
    private int colorFor(double value, double reference) {
        int color = this.unchangedColor;
        if (value > reference) {
            color = ServerConfigHelper.getStatusColor(this.resources,
                ServerConfigHelper.retryCount, 0);
        } else if (value < reference) {
            color = ServerConfigHelper.getStatusColor(this.resources,
                ServerConfigHelper.retryCount, 1);
        }
        return color;
    }

    static void showPriceDetail(TeletextActivity activity, Attachment stock) {
        // A null stock leaves every view untouched. A payload that is neither PriceDetail2 nor
        // IndicatorValues only reaches the final block, which clears P/E for trade records and
        // indices.
        if (stock != null) {
            if (stock.payload instanceof PriceDetail2) {
                PriceDetail2 detail = (PriceDetail2) stock.payload;
                activity.decimalPlaces = detail.decimals;
                int openColor = activity.colorFor(detail.openPrice, detail.prevClose);
                // Each price is shown only when it is positive. A zero or negative value clears
                // the text but keeps the colour set by an earlier update. The open colour is
                // computed before this check, but it is applied only inside the branch.
                if (detail.openPrice > 0.0F) {
                    activity.openingPriceView.setTextColor(openColor);
                    activity.openingPriceView.setText(android.support.v4.a.a.a(detail.openPrice, detail.decimals));
                } else {
                    activity.openingPriceView.setText("");
                }

                if (detail.highPrice > 0.0F) {
                    int highColor = activity.colorFor(detail.highPrice, detail.prevClose);
                    activity.highPriceView.setTextColor(highColor);
                    activity.highPriceView.setText(android.support.v4.a.a.a(detail.highPrice, detail.decimals));
                } else {
                    activity.highPriceView.setText("");
                }

                if (detail.lowPrice > 0.0F) {
                    int lowColor = activity.colorFor(detail.lowPrice, detail.prevClose);
                    activity.lowPriceView.setTextColor(lowColor);
                    activity.lowPriceView.setText(android.support.v4.a.a.a(detail.lowPrice, detail.decimals));
                } else {
                    activity.lowPriceView.setText("");
                }

                if (detail.prevClose > 0.0F) {
                    activity.closingPriceView.setText(android.support.v4.a.a.a(detail.prevClose, detail.decimals));
                } else {
                    activity.closingPriceView.setText("");
                }

                // The background colour follows the last price against the previous close. The
                // text colour is then chosen from that background. It is greenTextColor when the
                // background equals the "green" resource or unchangedColor, redTextColor when it
                // equals the "red" resource, and otherwise it stays -1.
                if (detail.lastPrice > 0.0F) {
                    int lastColor = activity.colorFor(detail.lastPrice, detail.prevClose);
                    activity.currentPriceView.setBackgroundColor(lastColor);
                    int textColor = -1;
                    if (lastColor != activity.resources.getColor(ServerConfigHelper.getResourceId(activity.resources, "green", "color"))
                            && lastColor != activity.unchangedColor) {
                        if (lastColor == activity.resources.getColor(ServerConfigHelper.getResourceId(activity.resources, "red", "color"))) {
                            textColor = activity.redTextColor;
                        }
                    } else {
                        textColor = activity.greenTextColor;
                    }
                    activity.currentPriceView.setTextColor(textColor);
                    double last = detail.lastPrice;
                    double prevClose = detail.prevClose;
                    String arrow = "";
                    // The arrow marks the direction only. For example, a last price of 10.5
                    // against 10.0 gives the up arrow followed by a space and the formatted price.
                    // Equal prices give no arrow, only the leading space.
                    if (last > prevClose) {
                        arrow = "\u2191";
                    } else if (last < prevClose) {
                        arrow = "\u2193";
                    }
                    activity.currentPriceView.setText(arrow + " " + android.support.v4.a.a.a(detail.lastPrice, detail.decimals));
                } else {
                    // With no positive last price, the background is reset to this fixed colour
                    // and the text is cleared, so an older price does not stay visible.
                    activity.currentPriceView.setBackgroundColor(-16777216);
                    activity.currentPriceView.setText("");
                }

                // The change is computed only when both the last price and the previous close are
                // positive. Its sign picks status colour 0 for positive, 1 for negative and 2 for
                // zero. The text shows the change at the quote's decimals, then the two-decimal
                // figure from the helper.
                if (detail.lastPrice > 0.0F && detail.prevClose > 0.0F) {
                    double change = android.support.v4.a.a.a(detail.lastPrice, detail.prevClose);
                    int changeColor = change > 0.0
                        ? ServerConfigHelper.getStatusColor(activity.resources, ServerConfigHelper.retryCount, 0)
                        : change < 0.0
                        ? ServerConfigHelper.getStatusColor(activity.resources, ServerConfigHelper.retryCount, 1)
                        : ServerConfigHelper.getStatusColor(activity.resources, ServerConfigHelper.retryCount, 2);
                    String percent = android.support.v4.a.a.a(detail.lastPrice, detail.prevClose, 2);
                    activity.updownView.setTextColor(changeColor);
                    activity.updownView.setText(android.support.v4.a.a.a(change, detail.decimals) + " " + percent);
                } else {
                    activity.updownView.setText("");
                }

                double volume = detail.volume;
                int volumeUnit = ServerConfigHelper.languageMode;
                // Unlike the price fields, volume is always written, even when it is zero. The
                // label switches to the composition text for trade records and to the spread text
                // for indices. For plain codes it keeps whatever text the layout gives it.
                activity.volumeView.setText(android.support.v4.a.a.a(volume, true));
                if (activity.isTradeRecord) {
                    activity.volumeLabelView.setText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
                        "teletext_composition", "string")));
                } else if (activity.isIndex) {
                    activity.volumeLabelView.setText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
                        "teletext_spread", "string")));
                }

                // Turnover is shown only when it is positive. For indices the label is also
                // changed to the unbalanced text, which happens only inside this branch.
                if (detail.amount > 0.0F) {
                    double turnover = detail.amount;
                    int turnoverUnit = ServerConfigHelper.languageMode;
                    activity.businessVolumeView.setText(android.support.v4.a.a.a(turnover, true));
                    if (activity.isIndex) {
                        activity.businessVolumeLabelView.setText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
                            "teletext_unbalanced", "string")));
                    }
                } else {
                    activity.businessVolumeView.setText("");
                }

                // The spread cell is built only for plain codes with a positive last price. It is
                // written as HTML: the buy colour step, a white " /", then the sell colour step.
                if (!activity.isTradeRecord && !activity.isIndex) {
                    if (detail.lastPrice > 0.0F) {
                        // toHexString of an ARGB colour gives "aarrggbb" when the alpha's top
                        // digit is non-zero. substring(2) then drops the alpha byte. For example,
                        // 0xFF00FF00 becomes "ff00ff00" and then "#00ff00". A colour with a
                        // smaller alpha gives a shorter string, and the cut then removes colour
                        // digits.
                        String buyHex = "#" + Integer.toHexString(activity.buyColor).substring(2);
                        String sellHex = "#" + Integer.toHexString(activity.sellColor).substring(2);
                        StringBuilder builder = new StringBuilder("<font color='").append(buyHex).append("'>");
                        // price step below the current price
                        double price = detail.lastPrice;
                        double buyStep = 0.0;
                        // Each band here includes its upper bound, so a price exactly on a
                        // boundary takes the lower band's step. A price of 10.0 gets 0.01 and a
                        // price of 0.25 gets 0.001. Prices of zero or below never reach this table
                        // because of the check above.
                        if (price <= 0.25) {
                            buyStep = 0.001;
                        } else if (price > 0.25 && price <= 0.5) {
                            buyStep = 0.005;
                        } else if (price > 0.5 && price <= 10.0) {
                            buyStep = 0.01;
                        } else if (price > 10.0 && price <= 20.0) {
                            buyStep = 0.02;
                        } else if (price > 20.0 && price <= 100.0) {
                            buyStep = 0.05;
                        } else if (price > 100.0 && price <= 200.0) {
                            buyStep = 0.1;
                        } else if (price > 200.0 && price <= 500.0) {
                            buyStep = 0.2;
                        } else if (price > 500.0 && price <= 1000.0) {
                            buyStep = 0.5;
                        } else if (price > 1000.0 && price <= 2000.0) {
                            buyStep = 1.0;
                        } else if (price > 2000.0 && price <= 5000.0) {
                            buyStep = 2.0;
                        } else if (price > 5000.0) {
                            buyStep = 5.0;
                        }
                        StringBuilder spreadBuilder = builder.append(android.support.v4.a.a.a(buyStep, detail.decimals))
                            .append("</font><font color='#FFFFFF'> /</font>").append("<font color='").append(sellHex)
                            .append("'>");
                        // price step above the current price
                        double askPrice = detail.lastPrice;
                        double sellStep = 0.0;
                        // This table includes lower bounds instead, so a price on a boundary takes
                        // the higher band's step. At 10.0 the cell reads 0.01 on the left and 0.02
                        // on the right. At 7.3 both sides are 0.01. The two tables differ only on
                        // exact boundaries.
                        if (askPrice < 0.25) {
                            sellStep = 0.001;
                        } else if (askPrice >= 0.25 && askPrice < 0.5) {
                            sellStep = 0.005;
                        } else if (askPrice >= 0.5 && askPrice < 10.0) {
                            sellStep = 0.01;
                        } else if (askPrice >= 10.0 && askPrice < 20.0) {
                            sellStep = 0.02;
                        } else if (askPrice >= 20.0 && askPrice < 100.0) {
                            sellStep = 0.05;
                        } else if (askPrice >= 100.0 && askPrice < 200.0) {
                            sellStep = 0.1;
                        } else if (askPrice >= 200.0 && askPrice < 500.0) {
                            sellStep = 0.2;
                        } else if (askPrice >= 500.0 && askPrice < 1000.0) {
                            sellStep = 0.5;
                        } else if (askPrice >= 1000.0 && askPrice < 2000.0) {
                            sellStep = 1.0;
                        } else if (askPrice >= 2000.0 && askPrice < 5000.0) {
                            sellStep = 2.0;
                        } else if (askPrice >= 5000.0) {
                            sellStep = 5.0;
                        }
                        String spreadHtml = spreadBuilder.append(android.support.v4.a.a.a(sellStep, detail.decimals)).append("</font>").toString();
                        activity.spreadView.setText(Html.fromHtml(spreadHtml));
                    } else {
                        activity.spreadView.setText("");
                    }
                } else {
                    // For trade records and indices the spread label is blanked. fillRow is taken
                    // out of the table only for trade records in delay mode.
                    activity.spreadLabelView.setText("");
                    if (activity.isTradeRecord && ServerConfigHelper.delayMode) {
                        activity.topLeftTable.removeView(activity.fillRow);
                    }
                }
            }

            if (stock.payload instanceof IndicatorValues) {
                IndicatorValues indicator = (IndicatorValues) stock.payload;
                // P/E is taken from an IndicatorValues payload using that payload's own decimals.
                activity.peView.setText(android.support.v4.a.a.a(indicator.pe, indicator.decimals));
            }

            // This runs after the P/E assignment, so trade records and indices always end with a
            // blank P/E value and label, whatever the payload supplied.
            if (activity.isTradeRecord || activity.isIndex) {
                activity.peView.setText("");
                activity.peLabelView.setText("");
            }
        }
    }

    /**
     * Requests a non-initial K-line load for the current code. The boolean argument is not passed
     * on.
     */
    static void reloadKLine(TeletextActivity activity, boolean ignored) {
        activity.loadPriceData(false);
    }

    static void addExpandButton(TeletextActivity activity) {
        // The button is built only once. Later calls return without doing anything, so the overlay
        // is never added twice.
        if (activity.expandLayout == null) {
            activity.expandLayout = new LinearLayout(activity);
            activity.expandButton = new ImageView(activity);
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                ServerConfigHelper.getResourceId(activity.resources, "control_up_expand", "drawable"));
            int height = bitmap.getHeight();
            activity.expandButton.setImageBitmap(bitmap);
            activity.expandButton.setOnClickListener(new TeletextClickListener(activity));
            activity.expandButton.setImageBitmap(bitmap);
            activity.expandLayout.addView(activity.expandButton);
            // The top padding places the button just above the lower edge of the price view. The
            // value is the price view height plus the toolbar height, minus two thirds of the
            // bitmap height, minus 5. For example, 300 + 50 - 40 - 5 = 305 for a 60-pixel bitmap.
            // Measured heights are 0 until layout has run, so this must be called after the views
            // are measured.
            activity.expandLayout.setPadding(5,
                activity.stockPriceView.getMeasuredHeight() + activity.topToolBar.getMeasuredHeight() - (height << 1) / 3 - 5, 0, 0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            activity.expandLayout.setLayoutParams(params);
            // addContentView puts the button layer over the existing content instead of inserting
            // it into the layout.
            activity.addContentView(activity.expandLayout, params);
        }
    }

    private void updateFlags(Attachment stock) {
        // The defaults are restored first, so a null stock leaves a plain code with no special
        // type. isTradeRecord is set only by the payload type. isIndex is set when the title
        // matches any entry of IndexList.futuresCodes. isStock is set when the title is null or
        // begins with 'E'.
        this.isTradeRecord = false;
        this.isIndex = false;
        this.isStock = true;

        if (stock != null) {
            if (stock.payload != null) {
                this.isTradeRecord = stock.payload instanceof TradeRecord;
            }

            for (int i = 0; i < IndexList.futuresCodes.length; i++) {
                if (IndexList.futuresCodes[i].equals(stock.title)) {
                    this.isIndex = true;
                    break;
                }
            }

            this.isStock = stock.title == null || stock.title.startsWith("E");
        }
    }

    /**
     * Expects stockPrice to be non-null, because its title is read without a check. The spinner is
     * shown before the request is built, so each path below must dismiss it or hand it on to the
     * loader.
     */
    final void loadPriceData(boolean initial) {
        this.dataService = DataService.getInstance(0);
        if (this.progressHelper != null) {
            this.progressHelper.show();
        }

        // The request asks for page 1 with 200 rows for the current code, with total set to 3 and
        // status set to 0.
        ListResult request = new ListResult();
        request.title = this.stockPrice.title;
        request.total = 3;
        request.page = 1;
        request.pageSize = 200;
        request.status = 0;
        // The K-line loader starts only while dataService.model is null. When a model already
        // exists, the spinner is dismissed and nothing is fetched.
        if (this.dataService.model == null) {
            (new TeletextKLineLoader(this, request, initial)).start();
        } else if (this.progressHelper != null) {
            this.progressHelper.dismiss();
        }
    }

    static void toggleBrokerExpand(TeletextActivity activity) {
        // Only plain codes have broker views. The body expects buyBrokerView and sellBrokerView to
        // exist, and onResume creates them only outside delay mode. The current display style of
        // the buy view decides the direction: all-data collapses back to normal, anything else
        // expands.
        if (!activity.isIndex && !activity.isTradeRecord) {
            if (activity.buyBrokerView.getDisplayStyle() == DisplayStyle.DISPLAY_ALL_DATA) {
                if (activity.savedTopParams != null) {
                    activity.contentTopLayout.setLayoutParams(activity.savedTopParams);
                }
                if (activity.savedBottomParams != null) {
                    activity.contentBottomLayout.setLayoutParams(activity.savedBottomParams);
                }
                activity.buyBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_NORMAL);
                activity.sellBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_NORMAL);
            } else {
                // The MarginLayoutParams copy constructor keeps the size and margins but not the
                // weight or gravity. Those two are copied by hand so the restore brings back the
                // exact layout.
                LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) activity.contentTopLayout.getLayoutParams();
                activity.savedTopParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) topParams);
                activity.savedTopParams.weight = topParams.weight;
                activity.savedTopParams.gravity = topParams.gravity;
                // On a tall portrait screen the top section gets weight 7. Otherwise it gets 888.
                // The bottom section is set to weight 1, so the ratio is 7:1 or 888:1.
                if (activity.screenHeight > 320 && activity.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    topParams.weight = 7.0F;
                } else {
                    topParams.weight = 888.0F;
                }
                topParams.height = LayoutParams.MATCH_PARENT;
                activity.contentTopLayout.setLayoutParams(topParams);
                LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) activity.contentBottomLayout.getLayoutParams();
                activity.savedBottomParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) bottomParams);
                activity.savedBottomParams.weight = bottomParams.weight;
                activity.savedBottomParams.gravity = bottomParams.gravity;
                bottomParams.weight = 1.0F;
                activity.contentBottomLayout.setLayoutParams(bottomParams);
                activity.buyBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_ALL_DATA);
                activity.sellBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_ALL_DATA);
            }

            if (activity.expandButton != null) {
                // The expand button is hidden while the broker views show all their data, and
                // shown again when they return to normal.
                activity.collapsed = !activity.collapsed;
                if (activity.collapsed) {
                    activity.expandButton.setVisibility(View.GONE);
                } else {
                    activity.expandButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    static void showPreviousStock(TeletextActivity activity) {
        // The guard needs a list of at least two codes and a current position above 0. For
        // example, with three codes at index 1, this moves to index 0, and a second call does
        // nothing. The quote status is reset to 0 before reloadData fetches the new code.
        if (activity.ids != null && activity.ids.length > 1 && activity.codeIndex > 0) {
            activity.unsubscribeData();
            activity.stockPrice.status = 0;
            activity.stockPrice.title = activity.ids[--activity.codeIndex];
            activity.reloadData();
        }
    }

    static void showNextStock(TeletextActivity activity) {
        // Mirrors showPreviousStock at the other end of the list. With three codes at index 2
        // nothing happens. From -1, meaning the code was not in the list, it moves to index 0.
        if (activity.ids != null && activity.ids.length > 1 && activity.codeIndex < activity.ids.length - 1) {
            activity.unsubscribeData();
            activity.stockPrice.status = 0;
            activity.stockPrice.title = activity.ids[++activity.codeIndex];
            activity.reloadData();
        }
    }

    /**
     * Appends one day record to the sector board and redraws the trade list; does nothing when
     * either the board or the record is null. Reads stockPrice.payload, so stockPrice must be set.
     */
    public final void addDayRecord(AdjustedDay record) {
        if(this.sectorBoard != null && record != null) {
            // The board keeps 3 records by default. Trade-record quotes keep 4 in delay mode and
            // 10 otherwise.
            byte limit = 3;
            if(this.stockPrice.payload instanceof TradeRecord) {
                limit = (byte)(ServerConfigHelper.delayMode?4:10);
            }

            int i;
            if(this.sectorBoard.items.size() >= limit) {
                // The loop bound reads the size again after each removal. From a board already at
                // the limit, it drops exactly one oldest record, and the add below brings the
                // count back to the limit. For example, 3 items with a limit of 3 get one removal
                // and then one add.
                for(i = 0; i < this.sectorBoard.items.size() - limit + 1; ++i) {
                    this.sectorBoard.items.remove(0);
                }
            }

            this.sectorBoard.items.add(record);
            // The view is refreshed with the whole board after every add, not only with the new
            // record.
            this.stockPriceView.refreshTrade(this.sectorBoard);
        }

    }

    public final void setStockData(Attachment stock) {
        // A null stock is ignored and the previous quote is kept. Message 1 posts the table update
        // through uiHandler. The StockPriceView is updated directly in the caller's thread.
        if(stock != null) {
            this.stockPrice = stock;
            this.uiHandler.sendEmptyMessage(1);
            this.stockPriceView.setStockPrice(stock);
        }

    }

    public final void queryBrokers(int[] brokerIds, boolean buySide) {
        // Each call replaces that side's list with a new one built from the ids. The names are
        // then filled in by dataService, so dataService must already be set, which
        // startPriceLoader or loadPriceData does. The view is updated only when the list holds
        // exactly 40 items and the view for that side exists.
        if(buySide) {
            this.buyBrokerList = new BrokerList();
            this.buyBrokerList.setBrokerIds(brokerIds);
            this.dataService.queryBrokerNames(this.buyBrokerList, false);
            if(this.buyBrokerList.items.size() == 40 && this.buyBrokerView != null) {
                this.buyBrokerView.updateBrokerList(this.buyBrokerList);
            }
        } else {
            this.sellBrokerList = new BrokerList();
            this.sellBrokerList.setBrokerIds(brokerIds);
            this.dataService.queryBrokerNames(this.sellBrokerList, false);
            if(this.sellBrokerList.items.size() == 40 && this.sellBrokerView != null) {
                this.sellBrokerView.updateBrokerList(this.sellBrokerList);
            }
        }

    }

    /**
     * The order matters. resources must be set before applyLocale, the resource-name lookups and
     * loadColors. Every view is found by resource name rather than by a generated id. The
     * StockPriceView and both toolbars are created here and added into their container layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.resources = this.getResources();
        ServerConfigHelper.applyLocale(this.resources);
        this.orientation = MarketUtils.getScreenOrientation(this);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.setContentView(ServerConfigHelper.getResourceId(this.resources, "market_teletext", "layout"));
        this.contentTopLayout = (LinearLayout)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "Content_Top_LinearLayout", "id"));
        this.contentTopRightLayout = (LinearLayout)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "Content_TopRight_LinearLayout", "id"));
        (this.stockPriceView = new StockPriceView(this)).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.contentTopRightLayout.addView(this.stockPriceView);
        this.topLeftTable = (TableLayout)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "topleft", "id"));
        this.openingPriceView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_opening_price", "id"));
        this.highPriceView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_high_price", "id"));
        this.lowPriceView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_low_price", "id"));
        this.closingPriceView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_closing_price", "id"));
        this.currentPriceView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_current_price", "id"));
        this.updownView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_updown", "id"));
        this.volumeView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_volume", "id"));
        this.businessVolumeView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_business_volume", "id"));
        this.spreadView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_bid_ask_spread", "id"));
        this.peView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_pe", "id"));
        this.volumeLabelView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_label_volume", "id"));
        this.businessVolumeLabelView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_label_business_volume", "id"));
        this.spreadLabelView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_label_spread", "id"));
        this.peLabelView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_label_pe", "id"));
        this.nullLabelView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_label_null", "id"));
        this.nullView = (TextView)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_null", "id"));
        this.fillRow = (TableRow)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "teletext_row_fill", "id"));
        this.contentBottomLayout = (LinearLayout)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "Content_bottom_LinearLayout", "id"));
        this.bottomLayout = (LinearLayout)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "Bottom_LinearLayout", "id"));
        (this.bottomToolBar = new ToolBar(this, 1, null)).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.bottomLayout.addView(this.bottomToolBar);
        this.topLayout = (LinearLayout)this.findViewById(ServerConfigHelper.getResourceId(this.resources, "Top_LinearLayout", "id"));
        (this.topToolBar = new ToolBar(this, 0, null)).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.topLayout.addView(this.topToolBar);
        this.loadColors();
        // The bottom toolbar gets seven tabs, each with a label and two drawables. Tab clicks go
        // to TeletextBottomBarListener, which receives the activity.
        this.bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "bottom_choice", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_zixuan1", "drawable"), ServerConfigHelper.getResourceId(this.resources, "menu_zixuan2", "drawable")));
        this.bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "bottom_trend", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_fenshi1", "drawable"), ServerConfigHelper.getResourceId(this.resources, "menu_fenshi2", "drawable")));
        this.bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "bottom_detail", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_mingxi1", "drawable"), ServerConfigHelper.getResourceId(this.resources, "menu_mingxi2", "drawable")));
        this.bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "teletext_price_style", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_fengge1", "drawable"), ServerConfigHelper.getResourceId(this.resources, "menu_fengge2", "drawable")));
        this.bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "bottom_refresh", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_shuanxin1", "drawable"), ServerConfigHelper.getResourceId(this.resources, "menu_shuanxin2", "drawable")));
        this.bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "bottom_more", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_caidan1", "drawable"), ServerConfigHelper.getResourceId(this.resources, "menu_caidan2", "drawable")));
        this.bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "bottom_back", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_fanhui1", "drawable"), ServerConfigHelper.getResourceId(this.resources, "menu_fanhui2", "drawable")));
        this.bottomToolBar.setmOnTabClickListener(new TeletextBottomBarListener(this));
        super.setupViews(this);
        this.progressHelper = new ProgressHelper(this, this.resources.getString(ServerConfigHelper.getResourceId(this.resources, "progress_msg", "string")));
        this.loadColors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if(this.menuDialog != null) {
            this.menuDialog.dismiss();
            this.menuDialog = null;
        }

        if(this.progressHelper != null) {
            this.progressHelper.dismiss();
            this.progressHelper = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if(this.menuDialog != null) {
            this.menuDialog.show();
        }

        return false;
    }

    @Override
    protected void onPause() {
        if(this.timer != null) {
            this.timer.cancel();
        }

        this.unsubscribeData();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The menu dialog is rebuilt on every resume, because the buy and sell items depend on
        // ServerConfigHelper.lockEnabled and the last item on delayMode.
        super.onResume();
        ArrayList menuItems = new ArrayList<MenuItem2>();
        if(ServerConfigHelper.lockEnabled) {
            menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "menu_buy", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_mairu", "drawable"), -1));
            menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "menu_sell", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_maichu", "drawable"), -1));
        }

        menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "menu_kline", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_kxian", "drawable"), -1));
        menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "menu_add", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_tianjia", "drawable"), -1));
        menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "stock_news", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_xinxidilei", "drawable"), -1));
        menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "system_label", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_xitong", "drawable"), -1));
        menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "menu_stock", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_geguziliao", "drawable"), -1));
        if(ServerConfigHelper.delayMode) {
            menuItems.add(new MenuItem2(ServerConfigHelper.getResourceId(this.resources, "menu_qq_price", "string"), ServerConfigHelper.getResourceId(this.resources, "menu_qq_price", "drawable"), -1));
        }

        this.menuDialog = (new ToolBarMenu(this, menuItems, new TeletextMenuListener(this))).createDialog();
        if(this.hintView != null) {
            this.hintView.setVisibility(View.GONE);
        }

        // An expanded broker layout is collapsed back to normal on resume, with the saved params
        // restored and the expand button shown again.
        if(this.buyBrokerView != null && this.buyBrokerView.getDisplayStyle() == DisplayStyle.DISPLAY_ALL_DATA) {
            if(this.savedTopParams != null) {
                this.contentTopLayout.setLayoutParams(this.savedTopParams);
            }

            if(this.savedBottomParams != null) {
                this.contentBottomLayout.setLayoutParams(this.savedBottomParams);
            }

            this.buyBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_NORMAL);
            this.sellBrokerView.setDisplayStyle(DisplayStyle.DISPLAY_NORMAL);
            this.collapsed = false;
            if(this.expandButton != null) {
                this.expandButton.setVisibility(View.VISIBLE);
            }
        }

        // getExtras must not be null here. A missing chart series is replaced with an empty one,
        // so later code always has an object to use.
        this.chartSeries = (ChartSeries)this.getIntent().getExtras().getSerializable("timergraphics");
        if(this.chartSeries == null) {
            this.chartSeries = new ChartSeries();
        }

        this.stockPrice = (Attachment)this.getIntent().getExtras().getSerializable("stockprice");
        // A title that begins with 'N' is treated as a USD quote: the currency row is filled and
        // the clock area is used instead of broker views. The title's first character is read, so
        // a quote with a null or empty title cannot be shown.
        boolean usdQuote = this.stockPrice != null && 'N' == this.stockPrice.title.charAt(0);
        if(usdQuote) {
            this.nullLabelView.setText(ServerConfigHelper.getResourceId(this.resources, "teletext_currency", "string"));
            this.nullView.setText("USD");
        } else {
            this.nullLabelView.setText("");
            this.nullView.setText("");
        }

        this.ids = this.getIntent().getExtras().getStringArray("ids");
        // When the shown code is not in the list, codeIndex keeps its previous value, which starts
        // at -1.
        if(this.ids != null) {
            for(int i = 0; i < this.ids.length; ++i) {
                if(this.ids[i].equals(this.stockPrice.title)) {
                    this.codeIndex = i;
                    break;
                }
            }
        }

        // The flags must be set before updateTitle and the layout choice below, because both
        // depend on isTradeRecord and isIndex.
        this.updateFlags(this.stockPrice);
        MarketUtils.addToWatchList(this.stockPrice.title);
        this.updateTitle();
        // Landscape goes straight to the K-line load. Portrait rebuilds the bottom area from
        // scratch each time: all old views and the touch listener are removed first.
        if(this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.loadPriceData(true);
        } else {
            if(this.progressHelper != null) {
                this.progressHelper.setMessage(this.resources.getString(ServerConfigHelper.getResourceId(this.resources, "progress_msg", "string")));
            } else {
                this.progressHelper = new ProgressHelper(this, this.resources.getString(ServerConfigHelper.getResourceId(this.resources, "progress_msg", "string")));
            }

            this.progressHelper.show();
            this.contentBottomLayout.removeAllViews();
            this.contentBottomLayout.setOnTouchListener(null);
            if(this.stockPrice != null && this.stockPrice.payload != null) {
                // There are four outcomes for a quote with a payload. USD plain codes get the
                // clock. Outside delay mode, plain codes flagged as stocks get broker views and
                // other codes get a blank view. In delay mode, non-USD codes get the delay notice.
                if(!this.isTradeRecord && !this.isIndex && usdQuote) {
                    LayoutParams timeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    this.timeView = new TextView(this);
                    this.timeView.setText(this.buildTimeText());
                    this.timeView.setBackgroundColor(-16777216);
                    this.timeView.setGravity(Gravity.CENTER);
                    this.contentBottomLayout.addView(this.timeView, timeParams);
                    if(this.timer != null) {
                        this.timer.cancel();
                    }

                    this.timer = new Timer(true);
                    // The first refresh runs 30 seconds after resume and then every 30 seconds.
                    // The timer is a daemon, so it does not keep the process alive.
                    this.timer.schedule(new TeletextRefreshTask(this), 30000L, 30000L);
                } else if(!ServerConfigHelper.delayMode) {
                    if(!this.isTradeRecord && !this.isIndex && this.isStock) {
                        this.buyBrokerView = new BrokerView(this, BrokerType.BUY);
                        this.sellBrokerView = new BrokerView(this, BrokerType.SELL);
                        this.buyBrokerView.setBackgroundColor(this.buyBgColor);
                        this.sellBrokerView.setBackgroundColor(this.sellBgColor);
                        LayoutParams buyParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, 1.0F);
                        buyParams.rightMargin = 1;
                        LayoutParams sellParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, 1.0F);
                        sellParams.leftMargin = 1;
                        this.contentBottomLayout.addView(this.buyBrokerView, buyParams);
                        this.contentBottomLayout.addView(this.sellBrokerView, sellParams);
                        // The swipe listener is attached only when broker views exist. The removal
                        // above means it does not stay on other layouts.
                        this.contentBottomLayout.setOnTouchListener(new TeletextSwipeListener(this));
                    } else {
                        LayoutParams fillerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                        TextView filler = new TextView(this);
                        filler.setBackgroundColor(-16777216);
                        this.contentBottomLayout.addView(filler, fillerParams);
                    }
                } else {
                    this.delayTipView = new TeletextDelayTipView(this, this);
                    this.delayTipView.setBackgroundColor(-16777216);
                    LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    this.contentBottomLayout.addView(this.delayTipView, tipParams);
                }

                this.startPriceLoader();
            } else {
                // A quote with no payload gets a blank view and no price loader, so the spinner is
                // dismissed here instead.
                TextView emptyView = new TextView(this);
                emptyView.setBackgroundColor(-16777216);
                LayoutParams emptyParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                this.contentBottomLayout.addView(emptyView, emptyParams);
                if(this.progressHelper != null) {
                    this.progressHelper.dismiss();
                }
            }

            // The banner is updated for the current code. Without a quote, the tel image is hidden
            // if the base class provides one.
            if(this.stockPrice != null) {
                this.updateAdBanner(this.stockPrice.title);
            } else {
                ImageView telImage = this.getTelImageView();
                if(telImage != null) {
                    telImage.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected final void onRefresh() {
        this.reloadData();
    }

    /**
     * Adds the current code to the user's choices and always reports success. stockPrice must be
     * set.
     */
    protected final boolean addToChoices() {
        MarketUtils.addUserChoice(this, this.stockPrice.title);
        return true;
    }

    /**
     * Shows the spinner, releases the old subscriptions, then starts the loader. startPriceLoader
     * either hands the spinner to the loader or dismisses it when there is no code. The banner is
     * updated the same way as in onResume.
     */
    public final void reloadData() {
        if(this.progressHelper != null) {
            this.progressHelper.show();
        }

        this.unsubscribeData();
        this.startPriceLoader();
        if(this.stockPrice != null) {
            this.updateAdBanner(this.stockPrice.title);
        } else {
            ImageView telImage = this.getTelImageView();
            if(telImage != null) {
                telImage.setVisibility(View.GONE);
            }
        }

    }

    public final Attachment getStockPrice() {
        return this.stockPrice;
    }

    /**
     * addDayRecord trims and redraws this board. It stays null unless it is set from outside this
     * class, and while it is null addDayRecord does nothing.
     */
    public final SectorBoard getSectorBoard() {
        return this.sectorBoard;
    }
}
