/*
 * Base for the quote screens. In onCreate and onResume each screen makes itself the current
 * activity and records its class and intent extras in a static stack. goBack, closeToPrevious and
 * getPreviousActivityClass walk that stack backwards to reopen the earlier screen with the extras
 * it was opened with. Subclasses call setupViews to attach an optional web banner, a flipper of
 * index quotes fed by DataService, an emergency-contact icon and an ADR icon. Data, progress and
 * connection callbacks from the service layer become handler messages, so the UI work runs through
 * the handlers. Much of the state lives in static fields and ServerConfigHelper flags that all
 * screens share, so the order of lifecycle calls across screens affects navigation and dialogs.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennoto.common.common.component.FlipperView;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.common.util.QuoteCodeGroups;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.BlockList;
import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.service.ConnectionCallback;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.NetworkChecker;
import com.fennoto.common.market.service.ProgressListener;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 此类作为行情各类Activity的基类，封装了大量的数据监听接口及客户端自适应细节
 */
public class BaseActivity extends Activity implements ConnectionCallback, ProgressListener, Runnable {

    /**
     * 类名。
     */
    public final String className = getClass().getSimpleName();

    /**
     * 当前Activity切换中的运行状态
     */
    private int state;
    static String[] symbols;

    /**
     * 资源
     */
    public Resources resources;

    /**
     * 上次记录的主题模式
     */
    private int lastThemeMode;

    /**
     * 当前 语言地区
     */
    private Locale lastLocale;

    /**
     * 此变量标记语言是否发生变更
     */
    private boolean languageChanged = false;

    /**
     * 此变量标记是否发生主题模式变更
     */
    private boolean themeChanged = false;
    /**
     * 超时时间（毫秒）。
     */
    int busyTimeout = 30 * 1000;
    /**
     * Class name of the last screen that got a banner. setupViews builds no banner when the same
     * class calls it again right after, so a re-entered screen of the same class gets none.
     */
    private static String lastActivityName;
    static DbManager dataCallback;
    /**
     * Reassigned from DataService.getInstance(0) in onResume, onDataChanged, sendDeviceProperties
     * and setupViews. Its shared model field is cleared after each use so that a later delivery is
     * not taken as the awaited one.
     */
    DataService dataService;

    /**
     * 紧急联络信息相关的组件
     */
    private Bitmap telBitmap;
    /**
     * Rebuilt on every setupViews call unless the current activity is TradeTelActivity; before
     * that, the old layout is emptied.
     */
    private LinearLayout telLayout;
    private ImageView telImageView;

    /**
     * 声明组件, Banner - Android
     */
    WebView bannerWebView;
    /**
     * Non-null once this instance has built a banner, so setupViews gives an activity at most one
     * banner.
     */
    private RelativeLayout bannerLayout;

    /**
     * ADR图片
     */
    private LinearLayout adrLayout;
    /**
     * Both bitmaps are recycled and nulled in onDestroy.
     */
    private Bitmap adrBitmap;
    private ImageView adrImageView;

    /**
     *股票数据块。
     */
    private BlockList stockGroup;
    /**
     * Static and shared by all screens: the last screen to be created or resumed wins. Every stack
     * walk compares entries against this object's class, so it must be non-null before goBack,
     * closeToPrevious or getPreviousActivityClass runs.
     */
    static Activity currentActivity;
    /**
     * Each entry is a one-key map from an Activity class to the extras Bundle it was resumed with,
     * which may be null. The newest entry is last.
     */
    private static List activityStack = new ArrayList();
    /**
     * Instances are added in onCreate and removed in onDestroy; exitApp finishes the ones still
     * listed.
     */
    private static List activeActivities = new ArrayList();
    final static Object lock = new Object();
    /**
     * At most one busy dialog per instance. showNetBusyDialog does nothing while it is showing,
     * and dismissDialog nulls it so a new one can be built.
     */
    AlertDialog busyDialog;
    /**
     * Baseline for the item coded EHIFC: updateFlipperItem compares its last price against this
     * value instead of against prevClose.
     */
    double referencePrice;
    boolean refreshEnabled = true;
    /**
     * Set in setupViews just before the TaskWatcher thread starts.
     */
    String packageName;

    /**
     * Handler：处理页面刷新
     */
    Handler mainHandler = new BaseActivityHandler(this);
    /**
     * Gets the raw progress value as the message code through onProgress.
     */
    private Handler networkHandler = new ConnectionEventHandler(this);
    /**
     * Message codes: 1 refreshes the page, 2 shows a dialog with a Boolean in obj, 3 shows the
     * network error.
     */
    private Handler dialogHandler = new ActivityHandler(this);
    /**
     * Either created in setupViews or reused as the first child of the Flipper_LinearLayout
     * container.
     */
    ViewFlipper flipper;
    /**
     * Points at this instance from onCreate until onDestroy sets it to null.
     */
    ConnectionCallback connectionListener;

    /**
     * 更新currentActivity的静态引用
     */
    protected static Activity setCurrentActivity(Activity currentActivity) {
        if (currentActivity != null) {
            String message = "currentActivity=" + currentActivity.getClass();
        }
        // A static assignment that accepts null; the return value is the field just set.
        BaseActivity.currentActivity = currentActivity;
        return BaseActivity.currentActivity;
    }

    /**
     * Starts a reconnect thread only when stateFlag is below 3, no network-error or exit alert is
     * showing, the network is available and connState is not 0. The times value is passed on to
     * AutoConnectThread.
     */
    private void autoConnect2(long interval, int times) {
        if (ServerConfigHelper.stateFlag < 3 && !ServerConfigHelper.netErrorShowing && !ServerConfigHelper.exitAlertShown && MarketUtils.isNetworkAvailable(this) && ServerConfigHelper.connState != 0) {
            String message = "autoConnect() interval=1000, times=" + times;
            // 重连间隔固定为1000毫秒
            new AutoConnectThread(this, times, 1000L).start();
        }
    }

    /**
     * 对指数代码逐个发送通道请求
     */
    static void requestIndexChannels(BaseActivity activity, int mode) {
        String[] codes;
        // Picks one of four code groups from two flags: showIndexes selects the variant with A,
        // and reducedMode selects the reduced list. For example, showIndexes true with reducedMode
        // false gives hkIndexCodesWithA.
        if (ServerConfigHelper.showIndexes) {
            if (!ServerConfigHelper.reducedMode)
                codes = QuoteCodeGroups.hkIndexCodesWithA;
            else
                codes = QuoteCodeGroups.hkIndexCodesWithAReduced;
        } else {
            if (!ServerConfigHelper.reducedMode)
                codes = QuoteCodeGroups.hkIndexCodes;
            else
                codes = QuoteCodeGroups.hkIndexCodesReduced;
        }
        // One try block covers the whole loop, so an exception stops the remaining requests; codes
        // already sent stay requested.
        try {
            for (int i = 0; i < codes.length; i++) {
                // Each code is sent with the caller's mode and 6 as the third argument.
                activity.dataService.requestItemChannel(codes[i], mode, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示网络繁忙对话框
     *
     * @param refresh 为true时提供刷新和取消按钮，否则只提供确认按钮
     */
    static void showNetBusyDialog(BaseActivity activity, Context context, boolean refresh) {
        // Nothing is shown while an exit alert is up, while this instance's busy dialog is
        // visible, or when context is not the current activity. A screen in the background
        // therefore never opens this dialog.
        if (!ServerConfigHelper.exitAlertShown && (activity.busyDialog == null || !activity.busyDialog.isShowing()) && currentActivity == context) {
            String message = activity + ">>>>>showNetBusyDialog(" + refresh + ")";
            // Drops any hidden dialog still referenced before building the replacement.
            activity.dismissDialog();
            // With refresh, OK goes to ActivityCloseListener and Cancel to
            // BaseDialogClickListener. Without refresh, the only button goes to
            // BaseQuitClickListener.
            if (refresh) {
                activity.busyDialog = new AlertDialog.Builder(context)
                        .setTitle(ServerConfigHelper.getResourceId(activity.resources, "net_busy_refresh", "string"))
                        .setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"),
                                new ActivityCloseListener(activity))
                        .setNegativeButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_cancel", "string"),
                                new BaseDialogClickListener(activity)).create();
            } else {
                activity.busyDialog = new AlertDialog.Builder(context)
                        .setTitle(ServerConfigHelper.getResourceId(context.getResources(), "net_busy_confirm", "string"))
                        .setPositiveButton(ServerConfigHelper.getResourceId(context.getResources(), "dialog_ok", "string"),
                                new BaseQuitClickListener(activity)).create();
            }
            // Either dialog gets the same key listener, so key presses such as back are routed
            // through BaseKeyListener.
            activity.busyDialog.setOnKeyListener(new BaseKeyListener(activity));
            activity.busyDialog.show();
        }
    }

    /**
     * 用最新行情刷新滚动栏中的一项，并按涨跌设置颜色
     */
    static void updateFlipperItem(BaseActivity activity, LinearLayout layout, StockItem item) {
        // A lastPrice of 0 always counts as rising. EHIFC rises when lastPrice is at least
        // referencePrice: reference 20000 and last 19950 gives 50 > 0, so it is falling. Other
        // codes compare with prevClose: 101 against 100 is rising.
        boolean rising;
        if ("EHIFC".equals(item.code)) {
            rising = item.lastPrice == 0.0F || activity.referencePrice - item.lastPrice <= 0.0;
        } else {
            rising = item.lastPrice == 0.0F || item.lastPrice - item.prevClose >= 0.0F;
        }
        int color;
        // retryCount chooses the color scheme: 0 paints rising red and falling green, and any
        // other value swaps them. onResume also uses this field to detect a theme change.
        if (ServerConfigHelper.retryCount == 0) {
            color = rising ? Color.RED : Color.GREEN;
        } else {
            color = rising ? Color.GREEN : Color.RED;
        }
        // Depends on the layout built in setupViews. Child 0 is the name text; child 1 is a row
        // holding the price, change, percent and amount texts in that order.
        TextView nameText = (TextView) layout.getChildAt(0);
        nameText.setTextColor(color);
        nameText.postInvalidate();
        LinearLayout lineView = (LinearLayout) layout.getChildAt(1);
        TextView priceText = (TextView) lineView.getChildAt(0);
        priceText.setText(android.support.v4.a.a.a(item.lastPrice, 2));
        priceText.setTextColor(color);
        TextView changeText = (TextView) lineView.getChildAt(1);
        changeText.setText(android.support.v4.a.a.b(item.lastPrice, item.prevClose, 2));
        changeText.setTextColor(color);
        if ("EHIFC".equals(item.code)) {
            TextView qText = (TextView) lineView.getChildAt(2);
            // For EHIFC the third text shows the gap to referencePrice, with a sign that is the
            // reverse of reference minus last. Reference 20000 and last 19950 gives a gap of 50,
            // shown as "-" plus the formatted 50.
            String difference = android.support.v4.a.a.a(Math.abs(activity.referencePrice - item.lastPrice), 0);
            qText.setText(activity.referencePrice - item.lastPrice > 0.0 ? "-" + difference : "+" + difference);
            qText.setTextColor(color);
        } else {
            TextView qText = (TextView) lineView.getChildAt(2);
            qText.setText(android.support.v4.a.a.a(item.lastPrice, item.prevClose, 2));
            qText.setTextColor(color);
        }
        // The fourth text shows volume for EHIFC and turnover for every other code.
        if ("EHIFC".equals(item.code)) {
            TextView tVolText = (TextView) lineView.getChildAt(3);
            tVolText.setText(android.support.v4.a.a.a(item.volume, 0));
            tVolText.setTextColor(color);
        } else {
            TextView tVolText = (TextView) lineView.getChildAt(3);
            double turnover = item.turnover;
            int amountUnit = ServerConfigHelper.languageMode;
            tVolText.setText(android.support.v4.a.a.a(turnover, true));
            tVolText.setTextColor(color);
        }
    }

    /**
     * 返回当前所有Activity，包括已经执行完onResume()方法和即将执行onResume()方法的Activity
     */
    public static List getActivities() {
        // Returns a copy. exitApp can then finish each activity while onDestroy removes entries
        // from the live list.
        return new ArrayList(activeActivities);
    }

    /**
     * 返回Activity类名栈列表
     */
    public static List getActivityStack() {
        // Returns the live list, not a copy, so a caller's changes alter back navigation.
        return activityStack;
    }

    /**
     * 结束所有Activity并退出进程。
     */
    public static void exitApp() {
        // Before shutting down, the index channels are requested with mode 0, using the same
        // four-way code choice as requestIndexChannels.
        String[] codes;
        if (ServerConfigHelper.showIndexes) {

            if (!ServerConfigHelper.reducedMode)
                codes = QuoteCodeGroups.hkIndexCodesWithA;
            else
                codes = QuoteCodeGroups.hkIndexCodesWithAReduced;
        } else {
            if (!ServerConfigHelper.reducedMode)
                codes = QuoteCodeGroups.hkIndexCodes;
            else
                codes = QuoteCodeGroups.hkIndexCodesReduced;
        }
        try {
            for (int i = 0; i < codes.length; i++) {
                DataService.getInstance(0).requestItemChannel(codes[i], 0, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The network check timer is stopped before the activities are finished.
        NetworkChecker.getInstance().stopCheckTimer();
        List activities = getActivities();
        if (activities != null) {
            // The current activity is skipped here and finished last, after the others.
            for (Object activity : activities) {
                if (BaseActivity.currentActivity != activity) {
                    ((Activity) activity).finish();
                    String message = "Activity " + activity.getClass() + " is finished!!!";
                }
            }
        }
        if (BaseActivity.currentActivity != null) {
            BaseActivity.currentActivity.finish();
            String message = "Activity " + BaseActivity.currentActivity.getClass() + " is finished!!!";
        }
        // The process ends here, so static state such as activityStack and currentActivity does
        // not carry over to the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 获取当前Activity
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 获取返回的Activity
     */
    public static Class getPreviousActivityClass() {
        // Scans from the newest entry back to the latest one whose class matches the current
        // activity. It returns the class just below that entry, or null when the match is at index
        // 0 or there is no match (index ends at -1). With stack [Main, List, Detail] and Detail
        // current, it returns List.
        int index = activityStack.size() - 1;

        while (index >= 0) {
            Class activityClass = (Class) ((Map) activityStack.get(index)).keySet().iterator().next();
            if (activityClass == currentActivity.getClass()) {
                break;
            }
            index--;
        }
        Class previousActivity = null;
        if (index > 0) {
            previousActivity = (Class) ((Map) activityStack.get(index - 1)).keySet().iterator().next();
        }
        return previousActivity;
    }

    /**
     * 向服务器发送设备及软件信息
     */
    static void sendDeviceProperties(BaseActivity activity) {
        String model = Build.MODEL;
        String osVersion = "Android" + Build.VERSION.RELEASE;
        String softType = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "soft_type", "string"));
        // As a side effect, the version string is also stored in
        // ServerConfigHelper.currentVersion.
        String version = ServerConfigHelper.currentVersion = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
                "version_text", "string"));
        // Replaces the activity's dataService with instance 0; nothing is sent if that is null.
        activity.dataService = DataService.getInstance(0);
        if (activity.dataService != null) {
            activity.dataService.sendProperties(model, osVersion, softType, version,
                    activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "broker_key", "string")));
        }
    }

    public final ImageView getTelImageView() {
        return telImageView;
    }

    /**
     * 数据下载进度处理。
     */
    @Override
    public final void onProgress(int progress) {
        // The progress value becomes the message code, so the handling runs on the handler's
        // thread and not on the caller's.
        networkHandler.sendEmptyMessage(progress);
    }

    public final void setupViews(BaseActivity baseActivity) {
        String SYN1_url = "";
        // The banner is built only in reduced mode with ads on, only once per instance, only for
        // class names without "trade", and only when the broker_key resource is empty.
        if (ServerConfigHelper.reducedMode && ServerConfigHelper.showAdv && this.bannerLayout == null) {
            Display display = baseActivity.getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int mm = height / 9;
            String currentActivityName = baseActivity.getClass().getName();

            if ((currentActivityName.indexOf("trade") == -1) && ("".equals(resources.getString(ServerConfigHelper.getResourceId(resources, "broker_key", "string"))))) {
                if (lastActivityName == null || !lastActivityName.equals(currentActivityName)) {
                    lastActivityName = currentActivityName;
                    this.bannerLayout = new RelativeLayout(baseActivity);

                    bannerWebView = new WebView(baseActivity);
                    WebSettings webSettings = bannerWebView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    try {
                        // ping通url
                        if (ServerConfigHelper.configBaseUrl != null && !"".equals(ServerConfigHelper.configBaseUrl.trim()))
                            SYN1_url = ServerConfigHelper.configBaseUrl + "smx/mobile/banner/android/quote.htm";
                        else
                            SYN1_url = "http://config.quotes.example/smx/mobile/banner/android/quote.htm";


                        // The status check only decides visibility: 200 shows the WebView, while
                        // any other code or an exception hides it. The page is loaded in either
                        // case.
                        HttpURLConnection connSYN1 = (HttpURLConnection) new URL(SYN1_url).openConnection();
                        if (connSYN1.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            bannerWebView.setVisibility(View.VISIBLE);
                        } else
                            bannerWebView.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        bannerWebView.setVisibility(View.GONE);
                    }
                    bannerWebView.loadUrl(SYN1_url);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The bottom margin is 25 px for class names containing MainActivity and one
                    // ninth of the display height otherwise; for example, 1920 / 9 = 213.
                    if (currentActivityName.indexOf("MainActivity") != -1) {
                        mm = 25;
                    } else {
                        mm = height / 9;
                    }
                    bannerWebView.setBackgroundColor(0);
                    params.setMargins(0, 0, 0, mm);
                    this.bannerLayout.addView(bannerWebView, params);
                    // State 0 is what run() checks before it sleeps 10 s and sends message 0 to
                    // mainHandler. It is set before the thread starts.
                    this.state = 0;
                    new Thread(new DelayedMessageRunnable(this)).start();

                    baseActivity.addContentView(this.bannerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        // This section runs only when the layout has a Flipper_LinearLayout view. An existing
        // first child is reused as the flipper, so repeated calls add no second one.
        LinearLayout groupLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources, "Flipper_LinearLayout", "id"));
        if (groupLayout != null) {
            if (groupLayout.getChildCount() == 0) {
                this.flipper = new FlipperView(this);
                this.flipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                groupLayout.addView(this.flipper);
            } else {
                this.flipper = (ViewFlipper) groupLayout.getChildAt(0);
            }
            // Quote wiring happens only when connState is 0.
            if (ServerConfigHelper.connState == 0 && this.flipper != null) {
                // hasAddresses becomes true once a market model is stored in ServerConfigHelper;
                // it then skips rebuilding the BlockList and requesting the data again. hasViews
                // is true only for an empty flipper.
                boolean hasAddresses = false;
                if (ServerConfigHelper.marketModel != null) {
                    hasAddresses = true;
                }

                boolean hasViews = false;
                if (this.flipper.getChildCount() == 0) {
                    hasViews = true;
                }
                this.dataService = DataService.getInstance(0);
                String[] codes;
                // Follows the same pattern as requestIndexChannels with a third flag:
                // showUsStockMarket picks the Us variants, which gives eight possible code groups.
                if (ServerConfigHelper.showUsStockMarket) {
                    if (ServerConfigHelper.showIndexes)
                        if (!ServerConfigHelper.reducedMode)
                            codes = QuoteCodeGroups.hkIndexCodesWithAUs;
                        else
                            codes = QuoteCodeGroups.hkIndexCodesWithAUsReduced;
                    else if (!ServerConfigHelper.reducedMode)
                        codes = QuoteCodeGroups.hkIndexCodesWithUs;
                    else {
                        codes = QuoteCodeGroups.hkIndexCodesWithUsReduced;
                    }
                } else {
                    if (ServerConfigHelper.showIndexes)
                        if (!ServerConfigHelper.reducedMode)
                            codes = QuoteCodeGroups.hkIndexCodesWithA;
                        else
                            codes = QuoteCodeGroups.hkIndexCodesWithAReduced;
                    else if (!ServerConfigHelper.reducedMode)
                        codes = QuoteCodeGroups.hkIndexCodes;
                    else {
                        codes = QuoteCodeGroups.hkIndexCodesReduced;
                    }
                }
                if (!hasAddresses) {
                    this.stockGroup = new BlockList();
                    this.stockGroup.codes = codes;
                    this.stockGroup.count = codes.length;
                    this.stockGroup.status = 0;
                }
                if (hasViews) {
                    for (int i = 0; i < codes.length; i++) {
                        String stockCode = codes[i];
                        // Each led_stockcodenames entry is split at its first colon into code and
                        // name, and the last matching entry wins. A code with no entry gets an
                        // empty name. Every entry must contain a colon, or indexOf gives -1 and
                        // substring throws.
                        String[] ledStockCodes = resources.getStringArray(ServerConfigHelper.getResourceId(resources, "led_stockcodenames", "array"));
                        String stockName = "";
                        for (String ledStockCode : ledStockCodes) {
                            int index = ledStockCode.indexOf(":");
                            String codeTmp = ledStockCode.substring(0, index);
                            if (codeTmp.equals(stockCode)) {
                                stockName = ledStockCode.substring(index + 1, ledStockCode.length());
                            }
                        }
                        if (!hasAddresses) {
                            StockItem stockItem = new StockItem();
                            stockItem.code = stockCode;
                            stockItem.name = stockName;
                            this.stockGroup.members.add(stockItem);
                        }
                        // The starting color follows retryCount: 1 gives green and any other value
                        // red.
                        int color = Color.RED;
                        if (ServerConfigHelper.retryCount == 1) {
                            color = Color.GREEN;
                        }
                        // Views are built with currentActivity as context, in the child order that
                        // updateFlipperItem reads. Each shows a placeholder until quotes arrive.
                        LinearLayout mainView = new LinearLayout(currentActivity);
                        LinearLayout lineView = new LinearLayout(currentActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

                        TextView nameText = new TextView(currentActivity);
                        nameText.setText(stockName);
                        nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        nameText.setGravity(Gravity.CENTER);
                        nameText.setTextColor(color);
                        mainView.addView(nameText);

                        TextView priceText = new TextView(currentActivity);
                        priceText.setText("~~");
                        priceText.setLayoutParams(params);
                        priceText.setGravity(Gravity.CENTER);
                        priceText.setTextColor(color);
                        lineView.addView(priceText);

                        TextView changeText = new TextView(currentActivity);
                        changeText.setText("~~");
                        changeText.setLayoutParams(params);
                        changeText.setGravity(Gravity.CENTER);
                        changeText.setTextColor(color);
                        lineView.addView(changeText);

                        TextView qText = new TextView(currentActivity);
                        qText.setText("~~%");
                        qText.setLayoutParams(params);
                        qText.setGravity(Gravity.CENTER);
                        qText.setTextColor(color);
                        lineView.addView(qText);

                        TextView tVolText = new TextView(currentActivity);
                        tVolText.setText("~~");
                        tVolText.setLayoutParams(params);
                        tVolText.setGravity(Gravity.CENTER);
                        tVolText.setTextColor(color);
                        lineView.addView(tVolText);
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                        mainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                        mainView.addView(lineView);
                        this.flipper.addView(mainView);
                    }
                    // Flipping starts before the push-up animations are assigned.
                    this.flipper.startFlipping();
                    this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, ServerConfigHelper.getResourceId(resources, "push_up_in", "anim")));
                    this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, ServerConfigHelper.getResourceId(resources, "push_up_out", "anim")));
                }
                if (!hasAddresses) {
                    // dataService.currActivity is set and each code's channel is requested with
                    // mode 1 before the combined search for the whole group.
                    for (int i = 0; i < codes.length; i++) {
                        this.dataService.currActivity = currentActivity;
                        this.dataService.requestItemChannel(codes[i], 1, 6);
                    }
                    this.dataService.searchMultiStockData(this.stockGroup);
                    this.state = 1;
                    try {
                        // Blocks the calling thread for up to 20000 ms while waiting for the
                        // model. Only status 1 stores the group as the shared marketModel and
                        // sends refresh message 1; a timeout is only logged.
                        MarketUtils.waitForModel(this.stockGroup, 20000L);
                        if (this.stockGroup.status == 1) {
                            /** 填充行情模型。*/
                            ServerConfigHelper.marketModel = this.stockGroup;
                            this.mainHandler.sendEmptyMessage(1);
                        }
                    } catch (QueryTimeoutException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success and on timeout alike. onDataChanged refreshes only when
                        // the delivered record is dataService.model, so clearing it stops this
                        // group from matching later.
                        this.dataService.model = null;
                    }
                    this.packageName = currentActivity.getApplication().getPackageName();
                    new Thread(new TaskWatcher(this)).start();
                }
                if (hasViews) {
                    // The periodic ping thread starts only on the call that built the flipper
                    // views.
                    new Thread(new PeriodicPingRunnable(this)).start();
                }
            }
        }

        // The old icon's views are removed before a new layout is built, so repeated calls do not
        // stack icons.
        if (this.telLayout != null) {
            this.telLayout.removeAllViews();
        }

        Class<? extends Activity> activityClass = currentActivity.getClass();
        if (TradeTelActivity.class != activityClass) {
            /**界面公共紧急联络信息部分绑定*/
            this.telLayout = new LinearLayout(baseActivity);
            this.telImageView = new ImageView(this);
            this.telImageView.setOnClickListener(new ToastClickListener(this));

            this.telBitmap = BitmapFactory.decodeResource(getResources(), ServerConfigHelper.getResourceId(resources, "wttel", "drawable"));

            int imageWidth = this.telBitmap.getWidth();
            this.telImageView.setImageBitmap(this.telBitmap);
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // setOnClickListener keeps only the last listener, so TradeTelClickListener is the one
            // that takes effect.
            this.telImageView.setOnClickListener(new TradeTelClickListener(this));

            this.telImageView.setImageBitmap(this.telBitmap);
            this.telImageView.setAlpha(0x63);
            this.telLayout.addView(this.telImageView);
            // Padding pushes the icon toward the bottom right. Left is width − image width − 5 and
            // top is height − image width − height/5; on 1080×1920 with a 100 px image this gives
            // 975 and 1436. The image width also stands in for its height.
            this.telLayout.setPadding(screenWidth - imageWidth - 5, screenHeight - imageWidth - screenHeight / 5, 0, 0);
            LinearLayout.LayoutParams telParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.telLayout.setLayoutParams(telParams);
            // The icon is built in every case but attached only when marketCode is not "GTJ",
            // compared without case.
            if (!"GTJ".equalsIgnoreCase(ServerConfigHelper.marketCode)) {
                baseActivity.addContentView(this.telLayout, telParams);
            }
        }

        // If the ADR views already exist, they are attached to this screen and hidden; an
        // exception, such as a view that still has a parent, is ignored. Otherwise they are built
        // only for KLineActivity, TeletextActivity, DetailTrend and PriceDetail.
        if (adrLayout != null && adrImageView != null) {
            LinearLayout.LayoutParams adrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            try {
                baseActivity.addContentView(this.adrLayout, adrParams);
            } catch (Exception e) {
            }
            this.adrImageView.setVisibility(View.GONE);
        } else {
            Class<? extends Activity> activityClass2 = currentActivity.getClass();
            if (KLineActivity.class == activityClass2 || TeletextActivity.class == currentActivity.getClass() || DetailTrend.class == currentActivity.getClass() || PriceDetail.class == currentActivity.getClass()) {
                this.adrLayout = new LinearLayout(baseActivity);
                this.adrImageView = new ImageView(this);

                this.adrBitmap = BitmapFactory.decodeResource(getResources(), ServerConfigHelper.getResourceId(resources, "adr", "drawable"));
                int imageWidth2 = this.adrBitmap.getWidth();

                this.adrImageView.setImageBitmap(this.adrBitmap);
                Display display2 = getWindowManager().getDefaultDisplay();
                int screenWidth2 = display2.getWidth();
                int screenHeight2 = display2.getHeight();

                this.adrImageView.setImageBitmap(this.adrBitmap);
                this.adrImageView.setAlpha(150);

                this.adrLayout.addView(this.adrImageView);
                // Placed like the emergency-contact icon, but the top offset subtracts half the
                // height: 1920 − 100 − 960 = 860. The icon starts hidden until updateAdBanner
                // shows it.
                this.adrLayout.setPadding(screenWidth2 - imageWidth2 - 5, screenHeight2 - imageWidth2 - screenHeight2 / 2, 0, 0);
                LinearLayout.LayoutParams telParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                this.adrLayout.setLayoutParams(telParams2);
                baseActivity.addContentView(this.adrLayout, telParams2);
                this.adrImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 数据接收后被回调，根据网络与连接状态显示对话框或刷新页面。
     */
    public final void onDataChanged(BaseRecord model) {
        // The page refreshes only when the network is up, the record is the one dataService is
        // waiting for and connState is not 0. A mismatched record or connState 0 shows the dialog,
        // and no network shows the network error.
        dataService = DataService.getInstance(0);
        if (MarketUtils.isNetworkAvailable(this)) {
            if (dataService.model != null && dataService.model == model) {
                if (ServerConfigHelper.connState == 0) {
                    showDialog(true);
                } else {
                    refreshDisplay();
                }
            } else {
                showDialog(true);
            }
        } else {
            showNetError();
        }
        // flagT and the awaited model are cleared on every path.
        ServerConfigHelper.flagT = false;
        dataService.model = null;
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onRefresh() {
    }

    /**
     * 拦截返回键，返回上一个Activity。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: after a 50 ms pause, goBack runs without finishing this activity, and
        // true is returned so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Thread.sleep(0x32L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            goBack(false);
            System.gc();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected final void updateAdBanner(String marketCode) {
        ImageView imageView = adrImageView;
        // The icon is shown only for codes starting with "E" plus a digit, or starting with "N". A
        // null code, any other code, or a missing icon leaves it hidden.
        if (imageView == null || marketCode == null
                || !((marketCode.startsWith("E") && (marketCode.substring(1).charAt(0) >= '0' && marketCode.substring(1).charAt(0) <= '9')) || (marketCode.startsWith("N")))) {
            if (imageView != null)
                imageView.setVisibility(View.GONE);
            return;
        }
        boolean isContainBooth = false;
        // The code and each tradeHosts entry are compared after every "E" and the leading zeros
        // are removed; for example, "E00700" becomes "700" and matches a host "700".
        String marketCodeTemp = marketCode.replaceAll("E", "");
        String boothTemp = "";
        while (marketCodeTemp.startsWith("0")) {
            marketCodeTemp = marketCodeTemp.substring(1);
        }
        for (int i = 0; i < ServerConfigHelper.tradeHosts.length; i++) {
            boothTemp = ServerConfigHelper.tradeHosts[i].replaceAll("E", "");
            while (boothTemp.startsWith("0")) {
                boothTemp = boothTemp.substring(1);
            }
            if (marketCodeTemp.equals(boothTemp)) {
                isContainBooth = true;
                break;
            }
        }
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);

        // "E" codes get AdrClickListener with the match result; "N" codes get
        // DutyDialogClickListener.
        if ('E' == marketCode.charAt(0)) {
            imageView.setOnClickListener(new AdrClickListener(this, isContainBooth, marketCode));
        } else if ('N' == marketCode.charAt(0)) {
            imageView.setOnClickListener(new DutyDialogClickListener(this));
        }
    }

    /**
     * 后退方法
     *
     * @param isFinish 是否结束当前Activity
     */
    public final void goBack(boolean isFinish) {
        // Finds the newest stack entry for the current class. If that entry is above index 0, the
        // entry below it is reopened with its saved extras and the current entry is dropped.
        // Otherwise the second-to-last entry is reopened and the last is dropped. Exceptions, such
        // as a stack too short for either case, are caught and logged.
        int index = activityStack.size() - 1, size = activityStack.size();
        /**找到当前的activity的标签位置*/
        while (index >= 0) {
            Class activityClass = (Class) ((Map) activityStack.get(index)).keySet().iterator().next();
            String message = "class---" + activityClass;
            if (activityClass == currentActivity.getClass()) {
                break;
            }
            index--;
        }
        try {
            if (index > 0) {
                /**把比当前标签小一位的activity启动起来*/
                Class previousActivityClass = (Class) ((Map) activityStack.get(index - 1)).keySet().iterator().next();
                Intent backIntent = new Intent();
                backIntent.setClass(currentActivity, previousActivityClass);
                // 将已存在的目标Activity移到前台
                backIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = (Bundle) ((Map) activityStack.get(index - 1)).get(previousActivityClass);
                if (bundle != null) {
                    backIntent.putExtras(bundle);
                }
                // 返回上个页面
                startActivity(backIntent);
                // With [Main, List, Detail] and Detail current, List is started and index 2
                // removed, which leaves [Main, List]. The reopened List's onResume then replaces
                // its own trailing entry.
                activityStack.remove(index);
                if (isFinish) {
                    finish();
                }
            } else {
                /**把栈中倒数第二个activity启动起来*/
                Class previousActivityClass = (Class) ((Map) activityStack.get(size - 2)).keySet().iterator().next();
                Intent backIntent = new Intent();
                backIntent.setClass(currentActivity, previousActivityClass);
                // 将已存在的目标Activity移到前台
                backIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = (Bundle) ((Map) activityStack.get(size - 2)).get(previousActivityClass);
                if (bundle != null) {
                    backIntent.putExtras(bundle);
                }
                // 返回上个页面
                startActivity(backIntent);
                activityStack.remove(size - 1);
                if (isFinish) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissDialog() {
        if (this.busyDialog != null) {
            this.busyDialog.dismiss();
            this.busyDialog = null;
        }
    }

    /**
     * @return the adrImageView
     */
    public final ImageView getAdrImageView() {
        return adrImageView;
    }

    /**
     * 启动栈中当前Activity的上一个Activity，并结束当前Activity
     *
     * @param goBackSelf 未使用
     */
    public final void closeToPrevious(boolean goBackSelf) {
        Class previousActivityClass;
        // Same search as goBack, but without REORDER_TO_FRONT and with no fallback: if the current
        // class is not found above index 0, nothing happens and the activity stays open.
        int index = activityStack.size() - 1;
        /**找到当前的activity的标签*/
        while (index >= 0) {
            previousActivityClass = (Class) ((Map) activityStack.get(index)).keySet().iterator().next();
            if (previousActivityClass == currentActivity.getClass()) {
                break;
            }
            index--;
        }
        if (index > 0) {
            /**把上一个活动界面从堆栈中移除*/
            previousActivityClass = (Class) ((Map) activityStack.get(index - 1)).keySet().iterator().next();
            Intent backIntent = new Intent();
            backIntent.setClass(currentActivity, previousActivityClass);
            Bundle bundle = (Bundle) ((Map) activityStack.get(index - 1)).get(previousActivityClass);
            if (bundle != null) {
                backIntent.putExtras(bundle);
            }
            // 返回上个页面
            startActivity(backIntent);
            activityStack.remove(index);
            finish();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog(boolean isComeFromeSetServer) {
        // The Boolean is boxed into message.obj and handled as code 2 on dialogHandler.
        Message message = new Message();
        message.what = 2;
        message.obj = isComeFromeSetServer;
        this.dialogHandler.sendMessage(message);
    }

    public final void removeCurrentFromStack() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Class previousActivityClass = (Class) ((Map) activityStack.get(i)).keySet().iterator().next();
            // Compares with this instance's own class, not currentActivity, and removes only the
            // newest matching entry.
            if (previousActivityClass == getClass()) {
                activityStack.remove(i);
                break;
            }
        }
    }

    /**
     * 判断语言、地区是否发生变化
     *
     * @return 返回此页面的当前语言、地区设置是否发生变化
     */
    protected final boolean isLanguageChanged() {
        // Set by the latest onResume and reset to false on the next resume if the locale did not
        // change.
        return languageChanged;
    }

    /**
     * 判断主题模式是否发生变化
     *
     * @return 返回此页面的当前主题模式是否发生变化
     */
    protected final boolean isThemeChanged() {
        // Recomputed on each onResume by comparing ServerConfigHelper.retryCount with the value
        // from the previous resume.
        return themeChanged;
    }

    /**
     * 网络不可用时回调，显示网络设置对话框
     */
    @Override
    public void onConnected() {
        String message = "onNetworkDisabled!!!" + ServerConfigHelper.connState;
        // Opens the network settings dialog through MarketUtils with this screen as context.
        MarketUtils.showNetSettingDialog2(this);
    }

    /**
     * 网络恢复时回调，尝试自动重连
     */
    @Override
    public void onDisconnected() {
        String message = "onNetworkResumed!!!" + ServerConfigHelper.connState;
        // Passes 3 as times; autoConnect2's checks still decide whether a thread starts.
        autoConnect2(1000L, 3);
    }

    /**
     * 连接失败时回调
     */
    @Override
    public final void onSendComplete() {
        String message = "onConnectFailed!!!" + ServerConfigHelper.connState;
    }

    /**
     * 连接中断时回调，尝试自动重连
     */
    @Override
    public void onReceiveComplete() {
        String message = "onInterrupted!!!" + ServerConfigHelper.connState;
        // Passes 1 as times, under the same checks in autoConnect2.
        autoConnect2(1000L, 1);
    }

    /**
     * 显示网络错误对话框
     */
    public final void showNetError() {
        // Handled as code 3 on dialogHandler.
        this.dialogHandler.sendEmptyMessage(3);
    }

    /**
     * 通知刷新本页面
     */
    public void refreshDisplay() {
        // Handled as code 1 on dialogHandler.
        this.dialogHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installs a process-wide default uncaught-exception handler bound to this instance; each
        // newly created screen replaces the previous one's.
        Thread.setDefaultUncaughtExceptionHandler(new BaseActivityCrashHandler(this));
        this.resources = getResources();
        // Baselines that onResume compares against to set languageChanged and themeChanged.
        this.lastLocale = this.resources.getConfiguration().locale;
        this.lastThemeMode = ServerConfigHelper.retryCount;

        System.err.println(getClass().getName() + " onCreate()>>>>>");
        super.onCreate(savedInstanceState);

        // currentActivity and activeActivities are updated after super.onCreate, before a
        // subclass's own onCreate code continues.
        BaseActivity.setCurrentActivity(this);
        activeActivities.add(this);
        this.connectionListener = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Uses the Menu.FIRST id that onOptionsItemSelected checks for exit.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, this.resources.getString(ServerConfigHelper.getResourceId(this.resources, "menu_exit", "string"))).setIcon(android.R.drawable.ic_delete);
        return true;
    }

    @Override
    protected void onDestroy() {
        String message = "--------------" + getClass() + " onDestroy()!";
        // Removing the instance here keeps exitApp from finishing a destroyed screen.
        activeActivities.remove(this);

        // lockDialog is shared, so it is dismissed by whichever screen is destroyed first.
        if (ServerConfigHelper.lockDialog != null) {
            ServerConfigHelper.lockDialog.dismiss();
            ServerConfigHelper.lockDialog = null;
        }
        if (this.telBitmap != null && !this.telBitmap.isRecycled()) {
            this.telBitmap.recycle();
            this.telBitmap = null;
        }
        if (this.adrBitmap != null && !this.adrBitmap.isRecycled()) {
            this.adrBitmap.recycle();
            this.adrBitmap = null;
        }
        this.connectionListener = null;
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For broker key "GTJ" with stateCode 0, the static getInstance(0) on the configured
        // protocol class is called by reflection, then logout() on the result. Any reflection
        // failure is logged and the exit still goes ahead.
        if (item.getItemId() == Menu.FIRST) {
            String brokerKey = resources.getString(ServerConfigHelper.getResourceId(resources, "broker_key", "string"));
            if ("GTJ".equals(brokerKey) && ServerConfigHelper.stateCode == 0) {
                try {
                    Class<?> protocolClass = Class.forName(ServerConfigHelper.protocolClassName);
                    Method instanceMethod = protocolClass.getMethod("getInstance", int.class);
                    Object instance = instanceMethod.invoke(null, 0);
                    Method logoutMethod = protocolClass.getMethod("logout");
                    logoutMethod.invoke(instance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            exitApp();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Hides the soft keyboard. With no focused view, getCurrentFocus returns null and the
            // resulting exception is swallowed.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so onResume records its extras in the
        // stack.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        setCurrentActivity(this);

        ExitHandler.getInstance(this);

        UpdateHandler.getInstance(this);

        this.dataService = DataService.getInstance(0);
        // Clears any model left waiting, so an earlier request's reply is not treated as the
        // current one.
        this.dataService.model = null;

        // 切换语言、地区配置
        ServerConfigHelper.applyLocale(this.resources);

        /** 判断页面是否发生语言、地区变化 */
        Locale currentLocale = this.resources.getConfiguration().locale;
        // Compares the locale after applyLocale with the one from the last resume, so only a real
        // change sets languageChanged.
        if (!currentLocale.equals(this.lastLocale)) {
            this.lastLocale = currentLocale;
            languageChanged = true;
        } else {
            languageChanged = false;
        }

        /** 判断页面是否发生主题模式变更 */
        this.themeChanged = this.lastThemeMode != ServerConfigHelper.retryCount;
        this.lastThemeMode = ServerConfigHelper.retryCount;

        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(1);
        }

        // Resuming MainActivity makes it the root: the stack is cleared before it adds its own
        // entry.
        if (this instanceof MainActivity) {
            /**如果返回的是第一个界面，所有的其他的activity标签都应该被清除*/
            activityStack.clear();
        }

        /***如果标签队列中最后一个位置就是当前的界面的标签，就需要把这个标签移除*/
        int stackSize = activityStack.size();
        // A trailing entry for the same class is replaced by a fresh one with the current extras.
        // For example, [Main, List] resumed by List stays [Main, List] with new extras.
        if (stackSize > 0) {
            Class<? extends Activity> lastActivity = (Class<? extends Activity>) ((Map) activityStack.get(stackSize - 1)).keySet().iterator().next();
            if (getClass() == lastActivity) {
                activityStack.remove(stackSize - 1);
            }
        }
        HashMap stackMap = new HashMap();
        stackMap.put(getClass(), getIntent().getExtras());
        activityStack.add(stackMap);
        stackSize = activityStack.size();
        /** 如果标签差2和自己的标签一样就把那个标签从标签队列中移除*/
        if (stackSize >= 3) {
            // Collapses a pattern like A, B, A: if the entry two below the new top has this class,
            // it is removed. For example, [Main, List, Detail, List] becomes [Main, Detail, List].
            if ((Class) ((Map) activityStack.get(stackSize - 3)).keySet().iterator().next() == getClass()) {
                activityStack.remove(stackSize - 3);
            }
        }

        String message = this + " onResume activityStackList=" + activityStack;
        super.onResume();
    }

    @Override
    public void run() {
        // Only state 0 does work: it sleeps 10000 ms off the UI thread, then sends message 0 to
        // mainHandler. Any other state returns at once.
        try {
            switch (this.state) {
                case 0:
                    Thread.sleep(10000L);
                    this.mainHandler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每次用户点击屏幕时，刷新最后活动时间控制开关锁屏功能。
     */
    @Override
    public void onUserInteraction() {
        // lastUnlockTime is stored in whole minutes (milliseconds / 60000) and is updated only
        // while the lock is off.
        if (!ServerConfigHelper.isLocked) {
            ServerConfigHelper.lastUnlockTime = System.currentTimeMillis() / 60000L;
        }
        super.onUserInteraction();
    }
}
