/*
 * Static helpers for the market screens: text and bitmap measurement, serialization copies, code
 * and date formatting, the two network dialogs, the userchoice table and request polling. Each
 * dialog lives in a static field shared by every caller, so each field holds at most one dialog;
 * the show methods build one only when none is visible and drop any stale reference first. The
 * listener classes close the dialogs again through dismissNetErrorDialog and
 * dismissNetSettingDialog. Several methods read or set ServerConfigHelper flags, which ties dialog
 * and request state to that class. The userchoice methods construct a DbManager with the context
 * before calling its static query and execute.
 */
package com.fennoto.common.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 
 * Market的工具类
 * 
 */
public class MarketUtils {
    private static String TAG = MarketUtils.class.getSimpleName();
    /**
     * Current network-error dialog, or null after dismissNetErrorDialog; shared across activities.
     */
    private static AlertDialog netErrorDialog;
    /**
     * Current network-setting dialog, or null after dismissNetSettingDialog.
     */
    private static AlertDialog netSettingDialog;
    
    public static int getTextHeight(float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        // top is negative above the baseline, so the sum is the full height from top to descent,
        // rounded up; e.g. top -10.5 and descent 3.2 give ceil(13.7) = 14.
        int h = (int) Math.ceil(-p.getFontMetrics().top + p.getFontMetrics().descent);
        
        return h;
    }
    
    /**
     * 获得Drawable的Bitmap对象
     * 
     * @param drawable Drawable对象
     * @return Bitmap对象
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable already holds a bitmap, which is returned as is rather than redrawn.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are drawn onto a new bitmap at their intrinsic size; non-opaque ones
            // need ARGB_8888 for alpha, while opaque ones use RGB_565, which takes half the memory
            // per pixel.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the bitmap before drawing, since a drawable paints within its
            // bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
    
    /**
     * 深copy对象
     * 
     * @param o 要复制的对象
     * @return 复制出的新对象，失败时为null
     */
    public static Object deepCopy(Object o) {
        // A serialization round trip copies the whole object graph, so o and everything it
        // references must be Serializable; any failure is printed and yields null.
        Object result = null;
        try {
            // 将对象写入流对象中
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(o);
            oo.close();
            
            // 将对象从流对象中读出来
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            result = oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 返回生成的新对象
        return result;
    }
    
    /**
     * 将多市场标识格式转换成后台格式
     * 
     * @param subcode 多市场标识码
     * @return 后台使用的subcode
     */
    public static String toExchangeCode(String subcode) {
        // Null or empty codes have no prefix to read.
        if (subcode == null || subcode.length() <= 0) {
            return null;
        }
        
        // The first character selects the exchange and the rest is the bare code; for example
        // "A000001" becomes "000001.SZ".
        char type = subcode.charAt(0);
        String exCode = subcode.substring(1);
        if (type == 'E') {
            // 港股
            return exCode + ".HK";
        } else if (type == 'A') {
            // 深市
            return exCode + ".SZ";
        } else if (type == 'B') {
            // 沪市
            return exCode + ".SH";
        } else if (type == 'C') {
            // 三板
            return exCode + ".SB";
        } else if (type == 'N') {
            // 美股
            return exCode + ".US";
        }
        
        // An unrecognized prefix returns the code unchanged, prefix included.
        return subcode;
    }
    
    /**
     * 格式化时间
     * 
     * @param calendar 时间
     * @param pattern 格式
     * @return 格式化后的字符串
     */
    public static String formatDate(Calendar calendar, String pattern) {
        // Any failure, such as a null calendar or an invalid pattern, is returned as null instead
        // of thrown; a new formatter with the default locale is created on each call.
        try {
            Date date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(date);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 隐藏网络错误
     */
    public static void dismissNetErrorDialog() {
        // Dropping the reference lets the next showNetErrorDialog2 call build a fresh dialog.
        if (netErrorDialog != null) {
            netErrorDialog.dismiss();
            netErrorDialog = null;
        }
        // The flag is cleared even when no dialog was held.
        ServerConfigHelper.netErrorShowing = false;
    }
    
    /**
     * 显示网络错误
     * 
     * @param activity 当前Activity
     */
    public static void showNetErrorDialog2(final Activity activity) {
        
        // Nothing happens while a dialog is still on screen, so repeated errors do not stack
        // dialogs.
        if (netErrorDialog == null || !netErrorDialog.isShowing()) {
            try {
                // The dialog appears only when stateFlag has reached 3 or more, no exit alert has
                // been shown, and the caller is the current activity, so a background activity
                // cannot open it.
                if (ServerConfigHelper.stateFlag >= 3 && !ServerConfigHelper.exitAlertShown && activity != null
                    && BaseActivity.getCurrentActivity() == activity) {
                    String msg = activity + ">>>>>showNetErrorDialog()";
                    // Clears any stale hidden dialog before building the new one; this also resets
                    // netErrorShowing, which the next line sets again.
                    dismissNetErrorDialog();
                    ServerConfigHelper.netErrorShowing = true;
                    // OK opens LoginActivity through LoginClickListener, and the back-key listener
                    // consumes back, so back cannot dismiss the dialog.
                    netErrorDialog = new AlertDialog.Builder(activity).setTitle(
                        ServerConfigHelper.getResourceId(activity.getResources(), "net_close", "string")).setPositiveButton(
                        ServerConfigHelper.getResourceId(activity.getResources(), "dialog_ok", "string"),
                        new LoginClickListener(activity)).create();
                    netErrorDialog.setOnKeyListener(new BackKeyConsumeListener());
                    netErrorDialog.show();
                }
            } catch (Exception e) {
                // Exceptions while building or showing the dialog are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 添加代码到用户自选，并提示结果
     * 
     * @param context 上下文
     * @param code 代码
     */
    public static void addUserChoice(Context context, String code) {
        // The DbManager instance is not kept; the static query and execute calls below run after
        // it is constructed with this context.
        new DbManager(context);
        boolean added = false;
        if (code != null && !"".equals(code)) {
            // 转义单引号，避免拼接SQL出错
            String escaped = code.replace("'", "''");
            // Checks for an existing row first so a code already present is not inserted again; a
            // null cursor counts as no row.
            Cursor cursor = DbManager.query("select code from userchoice where code='" + escaped + "'");
            if (cursor == null || cursor.getCount() == 0) {
                DbManager.execute("insert into userchoice(code) values('" + escaped + "');");
                added = true;
            }
            // The cursor is closed only when the query returned one.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null or empty code leaves added false and so shows the market_choice_exist message.
        String key = added ? "add_info" : "market_choice_exist";
        Toast toast = Toast.makeText(context, ServerConfigHelper.getResourceId(context.getResources(), key, "string"),
            Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    /**
     * 将网络错误所得Model再发起请求
     * 
     * @param mActivity
     * @param model
     */
    public static void retryNetworkRequest(BaseActivity mActivity, BaseRecord model) {
        
        // Null arguments return before any shared state is cleared.
        if (mActivity == null || model == null) {
            return;
        }
        
        DataService mService = DataService.getInstance(0);
        final boolean connected = isNetworkAvailable(mActivity);
        
        if (connected) {
            // When the service still holds the very model being retried, connState 0 calls
            // showDialog(false) and any other state refreshes the display.
            if (mService.model != null && mService.model == model) {
                if (ServerConfigHelper.connState == 0) {
                    mActivity.showDialog(false);
                } else {
                    mActivity.refreshDisplay();
                }
            } else {
                // A different or already cleared service model also calls showDialog(false).
                mActivity.showDialog(false);
            }
        } else {
            // Without a connection the activity shows its network error instead.
            mActivity.showNetError();
        }
        
        // Both are reset on every path past the null check, whatever the outcome.
        mService.model = null;
        ServerConfigHelper.flagT = false;
    }
    
    /**
     * 等待直到获得模型返回数据,或者超时为止
     * 
     * @param model
     * @throws QueryTimeoutException
     */
    public static void waitForModel(BaseRecord model) throws QueryTimeoutException {
        // Default wait of 30000 ms, i.e. up to 1500 polls of 20 ms.
        waitForModel(model, 30000L);
    }
    
    /**
     * 等待直到获得模型返回数据,或者超时为止
     * 
     * @param model
     * @param timeout 超时时间
     */
    public static void waitForModel(BaseRecord model, final long timeout)
        throws QueryTimeoutException {
        // Elapsed time is counted by adding 20 per loop rather than read from a clock, so the real
        // wait is at least the timeout.
        long time = 0;
        // Loops while the model still has status 0; a null model skips the loop.
        while (model != null && model.status == 0 && time < timeout) {
            try {
                TimeUnit.MILLISECONDS.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            time += 20;
        }
        
        // Reaching the timeout throws even if the status changed on the last poll; a timeout of
        // zero or less throws at once.
        if (time >= timeout) {
            throw new QueryTimeoutException(model);
        }
    }
    
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isCon = false;
        // True only when there is an active network and it reports connected; no active network
        // gives false.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            isCon = true;
        }
        return isCon;
    }
    
    /**
     * 获得屏幕的垂直方向 或 水平方向
     * 
     * @param activity
     * @return
     */
    public static int getScreenOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Orientation is inferred from the display size, not the configuration: equal sides give
        // square, and e.g. 480 by 800 gives portrait.
        if (display.getWidth() == display.getHeight()) {
            return Configuration.ORIENTATION_SQUARE;
        }
        if (display.getWidth() < display.getHeight()) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        
    }
    
    public static void dismissNetSettingDialog() {
        // Also called by the setting dialog's listeners; clearing the reference lets the next show
        // build a new dialog.
        if (netSettingDialog != null) {
            netSettingDialog.dismiss();
            netSettingDialog = null;
        }
    }
    
    /**
     * 显示网络设置
     * 
     * @param context 上下文
     */
    public static void showNetSettingDialog2(Context context) {
        // Both flags are set on every call, before any check, even when no dialog ends up shown.
        ServerConfigHelper.netSettingShown = true;
        ServerConfigHelper.netSettingRequested = true;
        
        try {
            Resources res = context.getResources();
            
            // A dialog is built only if none is visible, the context is the current activity and
            // no exit alert has been shown.
            if (netSettingDialog == null || !netSettingDialog.isShowing()) {
                if (!ServerConfigHelper.exitAlertShown && context != null && BaseActivity.getCurrentActivity() == context) {
                    String msg = context + ">>>>>showNetSettingDialog()";
                    
                    dismissNetSettingDialog();
                    
                    // The "GTJ" market gets a single button that opens MainActivity; other markets
                    // get a button to the wireless settings and a cancel button.
                    if (ServerConfigHelper.marketCode.equals("GTJ")) {
                        netSettingDialog = new AlertDialog.Builder(context).setTitle(
                            ServerConfigHelper.getResourceId(res, "net_setting", "string")).setMessage(
                            ServerConfigHelper.getResourceId(res, "net_error_msg", "string")).setPositiveButton(
                            ServerConfigHelper.getResourceId(res, "gtj_submit", "string"),
                            new OpenMainClickListener(context)).create();
                    } else {
                        netSettingDialog = new AlertDialog.Builder(context).setTitle(
                            ServerConfigHelper.getResourceId(res, "net_setting", "string")).setMessage(
                            ServerConfigHelper.getResourceId(res, "net_error_msg", "string")).setPositiveButton(
                            ServerConfigHelper.getResourceId(res, "net_setting", "string"),
                            new OpenWirelessSettingsClickListener(context)).setNegativeButton(
                            ServerConfigHelper.getResourceId(res, "cancel", "string"), new DismissClickListener()).create();
                    }
                    
                    // Back opens MainActivity unless the context is a LoginActivity, and it is
                    // consumed either way.
                    netSettingDialog.setOnKeyListener(new BackToMainKeyListener(context));
                    netSettingDialog.show();
                    
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 添加代码到列表，已存在则忽略
     * 
     * @param code
     */
    public static void addToWatchList(String code) {
        // Null, empty and whitespace-only codes are ignored.
        if (code == null || "".equals(code.trim())) {
            return;
        }
        int i = 0;
        // Linear scan: i stops at the matching index or reaches size when the code is absent, e.g.
        // entries [a, b] and code c leave i at 2, so c is appended.
        for (; i < ServerConfigHelper.pendingResponses.size(); i++) {
            if (code.equals((String) ServerConfigHelper.pendingResponses.get(i))) break;
        }
        if (i == ServerConfigHelper.pendingResponses.size()) {
            ServerConfigHelper.pendingResponses.add(code);
        }
    }
    
    /**
     * 移除代码
     * 
     * @param code 代码
     * @return true or false
     */
    public static boolean removeUserChoice(Context context, String code) {
        boolean flag = false;
        new DbManager(context);
        // The result is true for any non-empty code, whether or not a row was deleted.
        if (code != null && !"".equals(code)) {
            DbManager.execute("delete from userchoice where code='" + code.replace("'", "''") + "'");
            flag = true;
        }
        return flag;
    }
    
    /**
     * 获得用户的自定义代码
     * 
     * @param context 上下文
     * @return 代码数组
     */
    public static String[] getUserChoices(Context context) {
        String strArr[] = null;
        new DbManager(context);
        // Codes are returned in ascending cid order.
        Cursor cursor = DbManager.query("select code from userchoice order by cid asc");
        // No rows, or a null cursor, gives null rather than an empty array.
        if (cursor != null && cursor.getCount() > 0) {
            strArr = new String[cursor.getCount()];
            cursor.moveToFirst();
            // The array is sized from getCount and filled while walking the cursor from the first
            // row to the last.
            for (int i = 0; !cursor.isAfterLast(); i++) {
                strArr[i] = cursor.getString(0);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return strArr;
    }
    
    /**
     * 设置默认的用户选择 如果用户自选表为空，则插入默认代码
     * 
     * @param context 上下文
     */
    public static void ensureDefaultUserChoice(Context context) {
        new DbManager(context);
        // limit 1 is enough to tell whether the table is empty.
        Cursor cursorString = DbManager.query("select code from userchoice limit 1");
        // Only an empty table, or a query that returned null, gets the default code.
        if (cursorString == null || cursorString.getCount() == 0) {
            // 插入默认的用户选择代码
            DbManager.execute("insert into userchoice(code) values('E00001');");
        }
        if (cursorString != null) {
            cursorString.close();
        }
    }
    
}
