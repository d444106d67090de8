/*
 * Holds application-wide settings and state for a market client in static fields, and offers
 * helpers that download server lists, store them in SQLite tables, choose colours, locale and
 * localized index names, and lock trade screens after idle time. loadServers and loadTradeServers
 * fetch text through HttpFetcher and re-decode it. They then rebuild the info_servers or
 * trade_servers table through DbManager, sharing the responseText scratch field. Each returns true
 * only when at least one row was inserted and no exception occurred. languageMode drives both
 * applyLocale and initIndexMap, and every by-name resource lookup depends on resourcePackage.
 * checkScreenTimeout and the lock fields drop trade activities from BaseActivity's stack once the
 * last unlock is older than the timeout.
 */
package com.fennoto.common.market.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.InputType;
import android.util.Xml;
import android.widget.EditText;

import com.fennoto.common.common.util.SharePreferenceUtil;
import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.MainActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class ServerConfigHelper {
    /**
     * Chooses which update-URL resource loadTradeServers reads: true picks the name ending in
     * _uat.
     */
    public static boolean isUat = false;
    public static com.fennoto.common.market.model.BlockList marketModel = null;
    public static Dialog lockDialog;
    public static int currentIndex;
    public static int currentCount;
    public static byte[] keyBuffer = new byte[33];
    public static byte[] dataBuffer = new byte[86];
    public static int connState = -1;
    /**
     * Scratch holder for the latest fetched body. loadServers, loadTradeServers and syncServerTime
     * each overwrite it, so its value only means something inside one of those calls.
     */
    private static String responseText;
    /**
     * The values 0, 1 and 2 choose the locale in applyLocale and the name set in initIndexMap,
     * where 0 and 1 both give simplified-character names. Other values keep the device locale and
     * add no index names.
     */
    public static int languageMode = 1;
    public static String labelText = null;
    public static String infoText = null;
    public static String configName = null;
    private static String updateUrl = null;
    public static int retryCount = 0;
    public static SharePreferenceUtil preferenceUtil = null;
    public static int pollSeconds = 30;
    public static int pingSeconds = 30;
    public static int reconnectSeconds = 30;
    public static int protocolVersion = 1;
    public static long lastRequestTime = 0;
    public static long lastPingTime = 0;
    public static long lastReconnectTime = 0;
    /**
     * getStatusColor returns this when direction is neither 0 nor 1. It is only assigned here, so
     * that result is -1.
     */
    private static int cachedColor = -1;
    /**
     * Package passed to every getIdentifier call in getResourceId, so it must be set before any
     * by-name resource lookup here.
     */
    public static String resourcePackage = null;
    public static List pendingRequests = new ArrayList();
    public static List<String> pendingResponses = new ArrayList<String>();
    public static String buyClassName = null;
    public static boolean active = false;
    public static String saleClassName = null;
    public static String changeOrderClassName = null;
    public static String loginClassName = null;
    public static String mainClassName = null;
    public static String protocolClassName = null;
    public static boolean ready = false;
    public static boolean busy = false;
    public static boolean checked = false;
    public static boolean lockEnabled = false;
    public static String lockPassword = null;
    public static boolean selected = false;
    public static long lastUnlockTime = 0;
    public static String tradePrefix = null;
    public static String marketTradeLoginClassName = null;
    public static List tradeList = null;
    public static String tradeHosts[] = null;
    public static boolean shown = false;
    public static boolean expanded = false;
    public static boolean updated = false;
    public static String marketCode = null;
    public static boolean enabled = false;
    public static boolean marked = false;
    public static float priceRange[] = new float[2];
    public static List indexCodes;
    static {
        // These entries use the same code strings as the keys built in initIndexMap. The three
        // mainland codes are added only when showIndexes is true; the two E codes are added in
        // every case.
        indexCodes = new ArrayList();
        if (ServerConfigHelper.showIndexes) {
            indexCodes.add("B1A0001");
            indexCodes.add("A399001");
            indexCodes.add("A399300");
        }
        indexCodes.add("EHSI");
        indexCodes.add("EHIFC");
    }
    public static List codeList = new ArrayList();
    public static HashMap nameMap = new HashMap();
    /**
     * Keys have the form order|code and values the form digit|name; initIndexMap fills it.
     * LinkedHashMap keeps the order in which the entries were first put in.
     */
    public static LinkedHashMap indexMap = new LinkedHashMap();
    public static boolean loaded = false;
    public static boolean showIndexes = false;
    public static boolean pending = false;
    public static boolean changed = false;
    public static Date lastActiveDate;
    public static int stateFlag = 0;
    public static int stateCode = -1;
    public static String extraText = null;
    public static List pendingLog = new ArrayList();
    public static int logCount = 0;
    public static boolean flagT = false;
    public static boolean delayMode = false;
    public static boolean showQqPrice = false;
    public static boolean showUsStockMarket = false;
    public static boolean showAdv = false;
    public static boolean moreBroker = false;
    public static boolean marketOrTradeLogin = false;
    public static boolean altServerEnabled = false;
    public static boolean reducedMode = false;
    public static boolean inputLocked = false;
    public static boolean interactionDisabled = false;
    public static boolean restoreUserId = false;
    public static boolean flagAn = false;
    public static boolean exitAlertShown = false;
    public static boolean netErrorShowing = false;
    public static boolean netSettingShown = false;
    public static boolean netSettingRequested = false;
    public static String brokerCode = null;
    public static int brokerId = 0;
    public static int requestSeq = 0;
    public static int screenWidth = 0;
    public static String currentVersion = null;
    public static String latestVersion = null;
    public static String databaseName = "market.db";
    public static int databaseVersion = 1;
    /**
     * direction swaps the colours for values 0 and 1. With direction 0, value 0 gives red and 1
     * gives green; with direction 1, value 0 gives green and 1 gives red. Any other value gives
     * white, and any other direction skips both blocks and returns cachedColor. Colours are looked
     * up by name, so the red, green and white color resources must exist in resourcePackage.
     */
    public static int getStatusColor(Resources resources, int direction, int value) {
        int color = cachedColor;
        if (direction == 0) {
            if (value == 0) {
                color = resources.getColor(getResourceId(resources, "red", "color"));
            } else if (value == 1) {
                color = resources.getColor(getResourceId(resources, "green", "color"));
            } else {
                color = resources.getColor(getResourceId(resources, "white", "color"));
            }
        }
        if (direction == 1) {
            if (value == 0) {
                color = resources.getColor(getResourceId(resources, "green", "color"));
            } else if (value == 1) {
                color = resources.getColor(getResourceId(resources, "red", "color"));
            } else {
                color = resources.getColor(getResourceId(resources, "white", "color"));
            }
        }
        return color;
    }
    /**
     * Looks a resource up by name instead of by generated id, so the same code serves whichever
     * package resourcePackage names. Android's getIdentifier returns 0 when nothing matches.
     */
    public static int getResourceId(Resources resources, String name, String type) {
        return resources.getIdentifier(name, type, resourcePackage);
    }
    /**
     * Only the first character decides: N gives USA, A gives SZB, B gives SHB, and anything else
     * gives HKG. For example, A399001 maps to SZB and EHSI maps to HKG. An empty prefix makes
     * charAt throw.
     */
    public static String getMarketCode(String prefix) {
        String marketCode = "HKG";
        char c = prefix.charAt(0);
        if (c == 'N') {
            marketCode = "USA";
        } else if (c == 'A') {
            marketCode = "SZB";
        } else if (c == 'B') {
            marketCode = "SHB";
        }
        return marketCode;
    }
    /**
     * All three fetch methods run only while this is non-blank. loadServers appends
     * smx/mobileServers.xml directly, so the base needs its trailing slash.
     */
    public static String configBaseUrl = "http://config.primary.example/";
    public static String textAd = "";
    public static String defaultValue = "1";
    /**
     * Quotes and escapes a value so it can be put straight into SQL text. String.valueOf turns
     * null into the four letters null, so a missing value is stored as that text, not as SQL NULL.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    /**
     * Lets a value into SQL only after Long.parseLong accepts it, so " 8080 " becomes 8080, while
     * text or null throws. Both loaders catch that exception and return false.
     */
    private static String sqlNumber(String value) {
        return String.valueOf(Long.parseLong(value.trim()));
    }
    /**
     * Finds the first key= in content and returns the text between the double quote right after it
     * and the next double quote. For content name="abc" x="1" and key name, it returns abc. An
     * absent key, null content or an unquoted value gives an empty string, and a value containing
     * a line break is blanked. A missing closing quote makes substring throw.
     */
    private static String extractConfigValue(String content, String key) {
        String result = "";
        key = new StringBuilder(String.valueOf(key)).append("=").toString();
        if (content == null) {
            return result;
        }
        int index = content.indexOf(key);
        if (index >= 0) {
            content = content.substring(index + key.length());
            if (content.startsWith("\"")) {
                String value = content.substring(1, content.indexOf("\"", 1));
                if (value == null || value.indexOf("\r") >= 0 || value.indexOf("\n") >= 0) {
                    value = "";
                }
                return value;
            }
        }
        return result;
    }
    /**
     * Adds entries without clearing the map. Calling it again with another languageMode therefore
     * replaces the names under the same keys while keeping their first positions. Modes 0 and 1
     * add identical simplified names, mode 2 adds traditional ones, and any other mode adds
     * nothing. With showIndexes on, insertion order is 01, 02, 05, 03, 04, and iteration follows
     * that order, not the numeric prefixes.
     */
    public static void initIndexMap() {
        switch (languageMode) {
            case 0:
                if (showIndexes) {
                    indexMap.put("01|B1A0001", "2|上证指数");
                    indexMap.put("02|A399001", "2|深证指数");
                    indexMap.put("05|A399300", "2|沪深300");
                }
                indexMap.put("03|EHSI", "0|恒生指数");
                indexMap.put("04|EHIFC", "0|恒指现月连续");
                break;
            case 1:
                if (showIndexes) {
                    indexMap.put("01|B1A0001", "2|上证指数");
                    indexMap.put("02|A399001", "2|深证指数");
                    indexMap.put("05|A399300", "2|沪深300");
                }
                indexMap.put("03|EHSI", "0|恒生指数");
                indexMap.put("04|EHIFC", "0|恒指现月连续");
                break;
            case 2:
                if (showIndexes) {
                    indexMap.put("01|B1A0001", "2|上證指數");
                    indexMap.put("02|A399001", "2|深證指數");
                    indexMap.put("05|A399300", "2|滬深300");
                }
                indexMap.put("03|EHSI", "0|恒生指數");
                indexMap.put("04|EHIFC", "0|恒指現月連續");
                break;
        }
    }
    /**
     * Changes the resources' Configuration and pushes it back with updateConfiguration, so strings
     * loaded from these resources afterwards use the chosen language. A languageMode outside 0 to
     * 2 keeps the device default.
     */
    public static void applyLocale(Resources resources) {
        Locale locale = Locale.getDefault();
        switch (languageMode) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.TAIWAN;
                break;
        }
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);
    }
    public static boolean loadServers(Context context) {
        boolean flag = false;
        // The DbManager is constructed with the context before its static execute and query
        // methods are called below.
        new DbManager(context);
        if (configBaseUrl != null && !"".equals(configBaseUrl.trim())) {
            int status = 0;
            responseText = new HttpFetcher().fetchConfig(new StringBuilder(String.valueOf(configBaseUrl)).append("smx/mobileServers.xml").toString());
            if (responseText != null && !"".equals(responseText.trim())) {
                int state = 0;
                try {
                    // Drops anything before the first < so the parser starts at the XML. With no <
                    // at all, substring(-1) throws and the method returns false.
                    responseText = responseText.substring(responseText.indexOf("<"), responseText.length());
                    XmlPullParser xmlParser = Xml.newPullParser();
                    // getBytes with ISO-8859-1 gives back one byte per fetched character, and
                    // those bytes are then decoded as UTF-8.
                    responseText = new String(responseText.getBytes("ISO-8859-1"), "UTF-8");
                    xmlParser.setInput(new StringReader(responseText));
                    String key = null;
                    String name = null;
                    String ip = null;
                    String port = null;
                    String charset = null;
                    String network = null;
                    // state tracks nesting: 0 outside a server element, 1 inside one, 2 inside its
                    // name element. Each server start tag clears every field, so no value carries
                    // over from the previous server.
                    for (int event = xmlParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlParser.next()) {
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                if ("server".equals(xmlParser.getName())) {
                                    state = 1;
                                    key = null;
                                    name = null;
                                    ip = null;
                                    port = null;
                                    charset = null;
                                    network = null;
                                } else if (state == 1) {
                                    if ("key".equals(xmlParser.getName())) {
                                        key = xmlParser.nextText();
                                    } else if ("ip".equals(xmlParser.getName())) {
                                        ip = xmlParser.nextText();
                                    } else if ("port".equals(xmlParser.getName())) {
                                        port = xmlParser.nextText();
                                    } else if ("realtime".equals(xmlParser.getName())) {
                                        // The realtime value is kept in charset and stored in the
                                        // realTime column through sqlNumber, so it must be
                                        // numeric.
                                        charset = xmlParser.nextText();
                                    } else if ("operator".equals(xmlParser.getName())) {
                                        network = xmlParser.nextText();
                                    } else if ("name".equals(xmlParser.getName())) {
                                        state = 2;
                                    }
                                } else if (state == 2) {
                                    if ("chs".equals(xmlParser.getName())) {
                                        name = xmlParser.nextText();
                                    } else if ("cht".equals(xmlParser.getName())) {
                                        // The cht text is appended to the chs text after a bar, so
                                        // chs A followed by cht B yields A|B.
                                        name = new StringBuilder(String.valueOf(name)).append("|").append(xmlParser.nextText()).toString();
                                    }
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (state == 2) {
                                    if ("name".equals(xmlParser.getName())) {
                                        state = 1;
                                    }
                                } else if (state == 1) {
                                    // This runs for every end tag met in state 1 once the four
                                    // values are set, not only for the closing server tag, so one
                                    // server can reach here several times. The select on ip and
                                    // port stops repeated inserts.
                                    if (name != null && ip != null && port != null && charset != null) {
                                        // The table is cleared only when the first complete server
                                        // arrives, so a response with no usable server leaves the
                                        // old rows in place.
                                        if (status == 0) {
                                            DbManager.execute("delete from info_servers");
                                            status++;
                                        }
                                        Cursor cursor = DbManager.query(new StringBuilder("select servername,serverip,serverport from info_servers where serverip=").append(sqlText(ip)).append(" and serverport=").append(sqlNumber(port)).toString());
                                        if (cursor == null || cursor.getCount() == 0) {
                                            // flag becomes true only when a row is actually added.
                                            // An entry repeating an ip and port already inserted
                                            // in this run adds nothing.
                                            flag = true;
                                            DbManager.execute(new StringBuilder("insert into info_servers(serverkey,servername,serverip,serverport,realTime,operator) values(").append(sqlText(key)).append(", ").append(sqlText(name)).append(",").append(sqlText(ip)).append(",").append(sqlNumber(port)).append(",").append(sqlNumber(charset)).append(",").append(sqlText(network)).append(");").toString());
                                        }
                                        cursor.close();
                                    }
                                }
                                if ("server".equals(xmlParser.getName())) {
                                    state = 0;
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows written before the failure stay in the table even though false is
                    // returned.
                    flag = false;
                }
            }
        }
        return flag;
    }
    public static boolean loadTradeServers(Context context, String prefix) {
        boolean flag = false;
        if (configBaseUrl == null || "".equals(configBaseUrl.trim())) {
            return flag;
        }
        Resources resources = context.getResources();
        // The URL comes from a string resource named prefix plus trade_server_update_url, with
        // _uat appended when isUat is set.
        if (isUat) {
            updateUrl = resources.getString(getResourceId(resources, new StringBuilder(String.valueOf(prefix)).append("trade_server_update_url_uat").toString(), "string"));
        } else {
            updateUrl = resources.getString(getResourceId(resources, new StringBuilder(String.valueOf(prefix)).append("trade_server_update_url").toString(), "string"));
        }
        new DbManager(context);
        responseText = new HttpFetcher().fetchConfig(updateUrl);
        if (responseText == null || "".equals(responseText.trim())) {
            return flag;
        }
        int status = 0;
        try {
            // Re-decodes the fetched characters as GBK bytes before everything is lower-cased.
            responseText = new String(responseText.getBytes("ISO-8859-1"), "GBK");
            responseText = responseText.toLowerCase();
            // Each cms_server_ marker starts one server block, and the loop cuts the text from the
            // end of one marker to the start of the next, or to the end for the last block. For
            // example, markers at 0 and 50 give the block from 11 to 50, and the next pass starts
            // at 50.
            int index = responseText.indexOf("cms_server_");
            String text;
            int nextIndex;
            while (index >= 0) {
                nextIndex = responseText.indexOf("cms_server_", index + "cms_server_".length());
                if (nextIndex > index + "cms_server_".length()) {
                    text = android.support.v4.a.a.b(responseText.substring(index + "cms_server_".length(), nextIndex));
                } else {
                    text = android.support.v4.a.a.b(responseText.substring(index + "cms_server_".length()));
                    nextIndex = -1;
                }
                index = nextIndex;
                // the response was lower-cased above, so keys are looked up in lower case
                String key = extractConfigValue(text, "key");
                String name = extractConfigValue(text, "servername");
                String ip = extractConfigValue(text, "serverip");
                String port = extractConfigValue(text, "serverport");
                // The old trade_servers rows are deleted as soon as the first block is read,
                // whether or not it holds usable values.
                if (status == 0) {
                    DbManager.execute("delete from trade_servers");
                    status++;
                }
                // A missing or blank port falls back to 80.
                if (port == null || "".equals(port.trim())) {
                    port = "80";
                }
                Cursor cursor = DbManager.query("select servername,serverip,serverport from trade_servers where serverip=" + sqlText(ip) + " and serverport=" + sqlNumber(port));
                if (cursor == null || cursor.getCount() == 0) {
                    flag = true;
                    DbManager.execute("insert into trade_servers(serverkey,servername,serverip,serverport) values(" + sqlText(key) + ", " + sqlText(name) + "," + sqlText(ip) + "," + sqlNumber(port) + ");");
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
    public static boolean isLocked = false;
    public static long lockTimeoutMinutes = 0L;
    /**
     * Acts only for market code CTS. lastUnlockTime is compared with the current time in whole
     * minutes since the epoch, so it must be stored in that unit. With lastUnlockTime 1000, the
     * clock at minute 1030 and lockTimeoutMinutes 30, the lock triggers. A zero lastUnlockTime or
     * lockTimeoutMinutes, or isLocked already true, skips it.
     */
    public static void checkScreenTimeout() {
        if (!"CTS".equals(marketCode)){
            return;
        }
        if (lockEnabled && lastUnlockTime!=0 && stateCode == 0 && !isLocked && lockTimeoutMinutes!=0 && (System.currentTimeMillis()/(1000*60))-lastUnlockTime>=lockTimeoutMinutes) {
            System.out.println("~~~~~~~~~~~~~~~~  屏幕以超时  ~~~~~~~~~~~~~~~~~~");
            // Walks the stack from the top down, so removing entry i does not shift the entries
            // still to be checked. Each entry is a Map whose first key is an activity Class, and
            // any entry whose class name contains trade is dropped.
            for (int i = BaseActivity.getActivityStack().size() - 1; i >= 0; i--) {
                Map m = (Map) BaseActivity.getActivityStack().get(i);
                String className = ((Class) m.keySet().iterator().next()).getName();
                if (className.indexOf("trade")!=-1) {
                    System.out.println("~~~~~~~~~~~~~~~~  className："+className+"\t以从历史堆栈移除  ~~~~~~~~~~~~~~~~~~");
                    BaseActivity.getActivityStack().remove(i);

                }
            }
            // If a trade screen is showing, MainActivity is brought to the front and the trade
            // screen is finished.
            if (BaseActivity.getCurrentActivity().getClass().getName().indexOf("trade")!=-1) {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.getCurrentActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                BaseActivity.getCurrentActivity().startActivity(intent);
                BaseActivity.getCurrentActivity().finish();
            }
            // Setting isLocked makes later calls skip the timeout branch while it stays true.
            isLocked = true;
        }
    }
    /**
     * Builds each name by plain concatenation of marketCode and a fixed suffix, so marketCode must
     * carry any separator itself: prefix x gives xtrade_buyclassname. The same prefix is kept in
     * tradePrefix.
     */
    public static void initClassNames(String marketCode) {
        tradePrefix = marketCode;
        buyClassName = new StringBuilder(String.valueOf(marketCode)).append("trade_buyclassname").toString();
        saleClassName = new StringBuilder(String.valueOf(marketCode)).append("trade_saleclassname").toString();
        changeOrderClassName = new StringBuilder(String.valueOf(marketCode)).append("trade_changeorderclassname").toString();
        loginClassName = new StringBuilder(String.valueOf(marketCode)).append("trade_loginclassname").toString();
        mainClassName = new StringBuilder(String.valueOf(marketCode)).append("trade_mainclassname").toString();
        protocolClassName = new StringBuilder(String.valueOf(marketCode)).append("trade_protocalclassname").toString();
        marketTradeLoginClassName = new StringBuilder(String.valueOf(marketCode)).append("trade_markettradeloginimpl").toString();
    }
    static EditText passwordInput;
    /**
     * Needs a current activity, which supplies the context and resources. The password field is
     * held in the static passwordInput instead of a local, so it stays reachable after this method
     * returns. Title and button texts are looked up by resource name.
     */
    public static void showLockScreen() {
        Resources resources = BaseActivity.getCurrentActivity().getResources();
        passwordInput = new EditText(BaseActivity.getCurrentActivity());
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new  AlertDialog.Builder(BaseActivity.getCurrentActivity()).setTitle(getResourceId(resources, "trade_lockscreen_prompt_title", "string")).setIcon(android.R.drawable.ic_dialog_alert).setOnKeyListener(new BackKeyListener()).setView(passwordInput).setPositiveButton(getResourceId(resources, "trade_lockscreen_submit_button", "string"), new LockConfirmListener()).setNegativeButton(getResourceId(resources, "key_cancel", "string"), new LockCancelListener()).create().show();
    }
    public static double serverTimeOffset = 0;
    /**
     * Runs only while configBaseUrl is non-blank; the fetch itself uses timeUrl. The timestamp
     * element holds seconds, which are scaled to milliseconds, and serverTimeOffset becomes local
     * minus server time. A local time of 1,000,005,000 ms against timestamp 1,000,000 gives 5000,
     * so the device runs 5 seconds ahead. If several timestamp elements appear, the last one wins;
     * a non-numeric one throws and leaves the previous offset.
     */
    public static void syncServerTime(String timeUrl) {
        if(configBaseUrl == null || "".equals(configBaseUrl.trim()) ) {
            return;
        }
        responseText = new HttpFetcher().fetchConfig(timeUrl);
        if(responseText == null || "".equals(responseText.trim())) {
            return;
        }
        try {
            // Re-decodes the fetched characters as GBK, as loadTradeServers does.
            responseText = new String(responseText.getBytes("ISO-8859-1"), "GBK");
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(responseText));
            for (int event = xmlParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlParser.next()) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if("timestamp".equalsIgnoreCase(xmlParser.getName())) {
                            long serverTime = Long.parseLong(xmlParser.nextText());
                            serverTime *= 1000l;
                            long currentTime = System.currentTimeMillis();
                            serverTimeOffset = currentTime - serverTime;
                        }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * jt and ft are parallel strings: a character found at position i of jt is replaced by the
     * character at position i of ft, and every other character is copied unchanged. So 测试 becomes
     * 測試, while characters outside the table stay simplified. A null argument throws at length().
     */
    public static String toTraditionalChinese(String normal) {
        String s = "";
        String jt = "东方大地生产交易服务器外内网测试";
        String ft = "東方大地生產交易服務器外內網測試";
        for (int i = 0; i < normal.length(); i++) {
            char c = normal.charAt(i);
            if(jt.indexOf(c)!=-1) {
                c = ft.charAt(jt.indexOf(c));
                s += c;
            } else {
                s += c;
            }
        }
        return s;
    }
}
