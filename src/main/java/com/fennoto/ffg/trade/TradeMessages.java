/*
 * Translates trade codes for market, currency, order side, order status and trade type into
 * display names, and shows result and error messages. Each translation reads a string-array
 * resource of "code:name" entries into a static map. That map is built once per locale group,
 * Taiwan or other, and reused afterwards, while the map actually read is chosen by
 * ServerConfigHelper.languageMode. Messages appear as a centered toast, except that text
 * containing "50542" opens a single kick-out dialog whose exit button logs out and returns to
 * MainActivity.
 */
package com.fennoto.ffg.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.BaseData;
import com.fennoto.trade.service.TradeErrorMessages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 交易信息的翻译与提示.
 */
public class TradeMessages {
	/**
	 * 市场代码映射.
	 */
	private static Map marketMap;
	/**
	 * 市场代码映射（繁体）.
	 */
	private static Map marketMapTw;

    /**
     * 市场代码列表.
     */
    private static String[] marketNames;
	/**
	 * 币种映射.
	 */
	private static Map ccyMap;
	/**
	 * 币种映射（繁体）.
	 */
	private static Map ccyMapTw;
	/**
	 * 市场名称列表.
	 */
	private static String[] marketLabels;
	/**
	 * 市场名称列表（繁体）.
	 */
	private static String[] marketLabelsTw;
	/**
	 * 买卖方向映射.
	 */
	private static Map orderSideMap;
	/**
	 * 买卖方向映射（繁体）.
	 */
	private static Map orderSideMapTw;
	/**
	 * 委托状态映射.
	 */
	private static Map orderStatusMap;
	/**
	 * 委托状态映射（繁体）.
	 */
	private static Map orderStatusMapTw;
	/**
	 * 交易类型映射.
	 */
	private static Map tradeTypeMap;
	/**
	 * 交易类型映射（繁体）.
	 */
	private static Map tradeTypeMapTw;
	/**
	 * 被踢出时弹出的对话框.
	 */
	private static AlertDialog kickoutDialog;
	
	/**
	 * 根据市场代码取得本地化的市场名称.
     * 
	 * @param res
     *            Resources
     * 
	 * @param code
     *            市场代码
     * 
	 * @param defaultName
     *            默认的市场名称
     * 
	 * @return 市场名称
	 */
	public static String translateMarket(final Resources res, 
			final String code, final String defaultName) {
        String name = defaultName;
		// The resource locale decides which cache is built on this call, and only the exact
		// Locale.TAIWAN value counts as Taiwan. map stays null when that cache already exists,
		// which skips the rebuild below.
		Locale locale = res.getConfiguration().locale;
		Map map = null;
		if (Locale.TAIWAN.equals(locale)) {
			if (TradeMessages.marketMapTw == null) {
				map = new HashMap();
				TradeMessages.marketMapTw = map;
			}
		} else {
			if (TradeMessages.marketMap == null) {
				map = new HashMap();
				TradeMessages.marketMap = map;
			}
		}
        if (map != null) {
            String[] array = res.getStringArray(ServerConfigHelper.getResourceId(res, 
            		"trade_market_list", "array"));
            for (int i = 0; i < array.length; i++) {
                // Each entry must contain a ':', or pair[1] throws here. pair[1] is the text
                // between the first and second colon, so "A:B:C" maps A to B.
                String[] pair = array[i].split(":");
                map.put(pair[0], pair[1]);
            }
        }

        // The cache that is read is picked by languageMode, not by locale: modes 0, 1 and any
        // unknown mode read marketMap, and mode 2 reads marketMapTw. If that cache has not been
        // built yet, map is null and defaultName is returned.
        switch (ServerConfigHelper.languageMode) {
            case 0:
            case 1:
                map = TradeMessages.marketMap;
                break;
            case 2:
                map = TradeMessages.marketMapTw;
                break;
            default:
                map = TradeMessages.marketMap;
                break;
        }
        if (map != null) {
            String str = (String) map.get(code);
            // An empty translation also falls back to defaultName. So does a null or unknown code,
            // since get then finds no entry.
            if (str != null && !"".equals(str))
              name = str;
        }
        return name;
    }

	/**
	 * 显示查询结果的提示信息.
     * 
	 * @param act
     *            Activity
     * 
	 * @param result
     *            查询结果
     * 
	 */
	public static void showResultMessage(final Activity act,
			final BaseData result) {
		// A null result shows nothing. The text shown is result.name when it is not blank,
		// otherwise the TradeErrorMessages text for result.code, otherwise the code itself. Blank
		// text is not shown.
		if (result != null) {
			String msg = result.name;
			if (msg == null || "".equals(msg.trim())) {
                String code = result.code;
                msg = TradeErrorMessages.getInstance().getMessage(code);
			}
            if (msg == null) {
                msg = result.code;
            }
			if (msg != null && !"".equals(msg.trim())) {
                showMessageOrKickout(act, msg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * 根据错误代码显示提示信息.
	 * @param act
     *            Activity
     * 
	 * @param errorCode
     *            错误代码
     * 
	 */
    public static void showMessage(Activity act, String errorCode) {
    	showErrorCode(act, errorCode, true);
    }

	/**
     * 显示提示信息；信息中含有被踢出代码时弹出退出对话框.
     * 
	 * @param act
     *            Activity
     * 
	 * @param msg
     *            提示信息
     * 
	 * @param lengthType
     *            显示时长
    */
	private static void showMessageOrKickout(Activity act, String msg,
			int lengthType) {
		// msg must not be null, and both callers check that. The marker is searched for anywhere
		// in the text. Any dialog still open from an earlier kick-out is dismissed first, so
		// kickoutDialog tracks at most one.
		if (msg.indexOf("50542") != -1) {
			if (kickoutDialog != null) {
				kickoutDialog.dismiss();
				kickoutDialog = null;
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(act);
			// The dialog has a single exit button wired to KickoutExitListener, and a key listener
			// that swallows the back key.
			kickoutDialog = dialog.setMessage(
					ServerConfigHelper.getResourceId(act.getResources(),
							"trade_kickout_tips", "string"))
					.setPositiveButton(
						ServerConfigHelper.getResourceId(act.getResources(),
											"exit_label", "string"), 
                                            new KickoutExitListener(act))
					.setOnKeyListener(new KickoutKeyListener()).show();
		} else {
			// Any other text becomes a toast of the given length, centered on screen.
			Toast toast = Toast.makeText(act, msg, lengthType);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	/**
	 * 根据错误代码显示提示信息.
     * 
	 * @param act
     *            Activity
     * 
	 * @param code
     *            错误代码或者提示信息
     * 
	 * @param show
     *            是否显示
     * 
	*/
	public static void showErrorCode(Activity act, String code, boolean show) {
		// Null or blank codes show nothing.
		if (code != null && !"".equals(code.trim())) {
			// parseInt works as a numeric test. "-32" parses and is looked up in
			// TradeErrorMessages, while text such as "Timeout" throws NumberFormatException and is
			// shown unchanged.
			try{
				// 仅当为数字代码时才转换为错误信息
				Integer.parseInt(code);
                // If the lookup returns null, the raw code is shown instead.
                String text = TradeErrorMessages.getInstance().getMessage(code);
                if (text != null) {
                    code = text;
                }
			}catch(Exception ex){
			}
            // When a numeric code was translated, the resulting text, not the code, is what gets
            // checked for the kick-out marker.
            showMessageOrKickout(act, code, Toast.LENGTH_SHORT);
		}		
	}

	/**
	 * 取得市场代码列表.
     * 
	 * @param res
     *            Resources
     * 
	 * @return 市场代码列表
	*/
	public static String[] getMarketCodes(Resources res) {
		// Built once from the market list and returned for every later call, whatever the locale.
		// Callers share this one array, so writing into it changes what later callers get.
		if (marketNames == null) {
            String[] array = res.getStringArray(ServerConfigHelper.getResourceId(res, 
            		"trade_market_list", "array"));
			marketNames = new String[array.length];
            for (int i = 0; i < array.length; i++) {
                String[] pair = array[i].split(":");
                marketNames[i] = pair[0];
            }
		}
		return marketNames;
	}

	/**
	 * 根据币种代码取得本地化的币种名称.
     * 
	 * @param res
     *            Resources
     * 
	 * @param code
     *            币种代码
     * 
	 * @param defaultName
     *            默认的币种名称
     * 
	 * @return 币种名称
	*/
	public static String translateCcy(Resources res, String code,
			String defaultName) {
		String name = defaultName;		
		// Same build-then-read pattern as translateMarket, using trade_ccy_list and the ccyMap
		// caches. The read again follows languageMode rather than locale.
		Locale locale = res.getConfiguration().locale;
		Map map = null;
		if (Locale.TAIWAN.equals(locale)) {
			if (TradeMessages.ccyMapTw == null) {
				map = new HashMap();
				TradeMessages.ccyMapTw = map;
			}
		} else {
			if (TradeMessages.ccyMap == null) {
				map = new HashMap();
				TradeMessages.ccyMap = map;
			}
		}
		if (map != null) {
            String[] array = res.getStringArray(ServerConfigHelper.getResourceId(res, 
            		"trade_ccy_list", "array"));
            for (int i = 0; i < array.length; i++) {
                String[] pair = array[i].split(":");
                map.put(pair[0], pair[1]);
            }
		}

        switch (ServerConfigHelper.languageMode) {
            case 0:
            case 1:
                map = TradeMessages.ccyMap;
                break;
            case 2:
                map = ccyMapTw;
                break;
            default:
                map = TradeMessages.ccyMap;
                break;
        }
        if (map != null) {
            String str = (String) map.get(code);
            if (str != null && !"".equals(str))
              name = str;
        }
		return name;
	}
	/**
	 * 取得本地化的市场名称列表.
     * 
	 * @param res
     *            Resources
     * 
	 * @return 市场名称列表
	 */
	public static String[] getMarketNames(Resources res) {
		// Unlike the translate methods, the same locale test picks both the cache that is built
		// and the cache that is returned, so a Taiwan locale always gets marketLabelsTw.
		Locale locale = res.getConfiguration().locale;
		String[] rst;
		String[] array = res.getStringArray(ServerConfigHelper.getResourceId(res, 
        		"trade_market_list", "array"));
		if (Locale.TAIWAN.equals(locale)) {
			if (marketLabelsTw != null) {
				return marketLabelsTw;
			}
			rst = new String[array.length];
			marketLabelsTw = rst;
		} else {
			if (marketLabels != null) {
				return marketLabels;
			}
			rst = new String[array.length];
			marketLabels = rst;
		}
        for (int i = 0; i < array.length; i++) {
            String[] pair = array[i].split(":");
            // Takes the name half of each "code:name" entry in resource order. Index i therefore
            // lines up with getMarketCodes at i, as long as the localized lists keep the same
            // order.
            rst[i] = pair[1];
        }
		return rst;
	}

	/**
	 * 根据买卖方向代码取得本地化的名称.
     * 
	 * @param res
     *            Resources
     * 
	 * @param code
     *            买卖方向代码
     * 
	 * @param defaultName
     *            默认名称
     * 
	 * @return 买卖方向名称
	*/
	public static String translateOrderSide(Resources res, String code,
			String defaultName) {
		String name = defaultName;		
		// Same pattern as translateMarket, over trade_orderside_list with the orderSideMap caches.
		Locale locale = res.getConfiguration().locale;
		Map map = null;
		if (Locale.TAIWAN.equals(locale)) {
			if (TradeMessages.orderSideMapTw == null) {
				map = new HashMap();
				TradeMessages.orderSideMapTw = map;
			}
		} else {
			if (TradeMessages.orderSideMap == null) {
				map = new HashMap();
				TradeMessages.orderSideMap = map;
			}
		}
		if (map != null) {
            String[] array = res.getStringArray(ServerConfigHelper.getResourceId(res, 
            		"trade_orderside_list", "array"));
            for (int i = 0; i < array.length; i++) {
                String[] pair = array[i].split(":");
                map.put(pair[0], pair[1]);
            }
		}

        switch (ServerConfigHelper.languageMode) {
            case 0:
            case 1:
                map = TradeMessages.orderSideMap;
                break;
            case 2:
                map = TradeMessages.orderSideMapTw;
                break;
            default:
                map = TradeMessages.orderSideMap;
                break;
        }
		if (map != null) {
			String str = (String) map.get(code);
			if (str != null && !"".equals(str))
				name = str;			
		}
		return name;
	}

	/**
	 * 根据委托状态代码取得本地化的名称.
     * 
	 * @param res
     *            Resources
     * 
	 * @param code
     *            委托状态代码
     * 
	 * @param defaultName
     *            默认名称
     * 
	 * @return 委托状态名称
	*/
	public static String translateOrderStatus(Resources res, String code,
			String defaultName) {
		String name = defaultName;		
		// Same pattern, over ffg_trade_orderstatus_list with the orderStatusMap caches.
		Locale locale = res.getConfiguration().locale;
		Map map = null;
		if (Locale.TAIWAN.equals(locale)) {
			if (TradeMessages.orderStatusMapTw == null) {
				map = new HashMap();
				TradeMessages.orderStatusMapTw = map;
			}
		} else {
			if (TradeMessages.orderStatusMap == null) {
				map = new HashMap();
				TradeMessages.orderStatusMap = map;
			}
		}
		if (map != null) {
            String[] array = res.getStringArray(ServerConfigHelper.getResourceId(res, 
            		"ffg_trade_orderstatus_list", "array"));
            for (int i = 0; i < array.length; i++) {
                String[] pair = array[i].split(":");
                map.put(pair[0], pair[1]);
            }
		}

        switch (ServerConfigHelper.languageMode) {
            case 0:
            case 1:
                map = TradeMessages.orderStatusMap;
                break;
            case 2:
                map = TradeMessages.orderStatusMapTw;
                break;
            default:
                map = TradeMessages.orderStatusMap;
                break;
        }
		if (map != null) {
			String str = (String)map.get(code);
			if (str != null && !"".equals(str))
				name = str;			
		}
		return name;
	}

	/**
	 * 根据交易类型代码取得本地化的名称.
     * 
	 * @param res
     *            Resources
     * 
	 * @param code
     *            交易类型代码
     * 
	 * @param defaultName
     *            默认名称
     * 
	 * @return 交易类型名称
	*/
	public static String translateTradeType(Resources res, String code,
			String defaultName) {
		String name = defaultName;
		// Same pattern, over ffg_trade_tradetypelist with the tradeTypeMap caches.
		Locale locale = res.getConfiguration().locale;
		Map map = null;
		if (Locale.TAIWAN.equals(locale)) {
			if (TradeMessages.tradeTypeMapTw == null) {
				map = new HashMap();
				TradeMessages.tradeTypeMapTw = map;
			}
		} else {
			if (TradeMessages.tradeTypeMap == null) {
				map = new HashMap();
				TradeMessages.tradeTypeMap = map;
			}
		}
		if (map != null) {
            String[] array = res.getStringArray(ServerConfigHelper.getResourceId(res, 
            		"ffg_trade_tradetypelist", "array"));
            for (int i = 0; i < array.length; i++) {
                String[] pair = array[i].split(":");
                map.put(pair[0], pair[1]);
            }
		}

		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1:
			map = TradeMessages.tradeTypeMap;
			break;
		case 2:
			map = TradeMessages.tradeTypeMapTw;
			break;
		default:
			map = TradeMessages.tradeTypeMap;
			break;
		}
        if (map != null) {
            String str = (String) map.get(code);
            if (str != null && !"".equals(str))
                name = str;
        }
        return name;
    }
}
