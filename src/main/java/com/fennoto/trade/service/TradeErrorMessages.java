/*
 * Singleton that maps negative numeric error-code strings to user-facing messages, using one table
 * in simplified Chinese and one in traditional Chinese. On every call getMessage picks the table
 * from ServerConfigHelper.languageMode and builds that table the first time it is needed. After
 * the mode changes, both tables can therefore exist at once.
 */
package com.fennoto.trade.service;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.HashMap;
import java.util.Map;

public final class TradeErrorMessages {

	private static TradeErrorMessages instance;
	private Map messagesSimplified = null;
	private Map messagesTraditional = null;

	private TradeErrorMessages() {

	}

	/**
	 * Created lazily on the first call.
	 */
	public static TradeErrorMessages getInstance() {
		if (instance == null) {
			instance = new TradeErrorMessages();
		}

		return instance;
	}

	/**
	 * Fills only the table for the current language mode: modes 0 and 1 build the simplified map,
	 * and every other mode builds the traditional one.
	 */
	private void initMessages() {
		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1: {
			this.messagesSimplified = new HashMap();
			this.messagesSimplified.put("-1", "初始化错误");
			this.messagesSimplified.put("-2", "重复登录被踢出");
			this.messagesSimplified.put("-3", "修改密码失败");
			this.messagesSimplified.put("-4", "订单被拒绝");
			this.messagesSimplified.put("-5", "通讯协议版本不能匹配");
			this.messagesSimplified.put("-6", "未能支持的软件类型");
			this.messagesSimplified.put("-7", "与服务器连接中断");
			this.messagesSimplified.put("-8", "下单信息错误");
			this.messagesSimplified.put("-9", "修改密码信息错误");
			this.messagesSimplified.put("-32", "没有数据");
			this.messagesSimplified.put("-64", "请求响应超时");
			this.messagesSimplified.put("-99", "系统暂时无法提供服务");

			break;
		}
		default: {
			this.messagesTraditional = new HashMap();
			this.messagesTraditional.put("-1", "初始化錯誤");
			this.messagesTraditional.put("-2", "重複登錄被踢出");
			this.messagesTraditional.put("-3", "修改密碼失敗");
			this.messagesTraditional.put("-4", "訂單被拒絕");
			this.messagesTraditional.put("-5", "通訊協議版本不能匹配");
			this.messagesTraditional.put("-6", "未能支持的軟件類型");
			this.messagesTraditional.put("-7", "與服務器連接中斷");
			this.messagesTraditional.put("-8", "下單信息錯誤");
			this.messagesTraditional.put("-9", "修改密碼信息錯誤");
			this.messagesTraditional.put("-32", "沒有數據");
			this.messagesTraditional.put("-64", "請求響應超時");
			this.messagesTraditional.put("-99", "系統暫時無法提供服務");

			break;
		}
		}

	}

	/**
	 * Returns null for any code missing from the table, including positive codes and codes without
	 * the leading minus sign. Example: -7 in mode 0 gives the simplified text for a lost server
	 * connection.
	 */
	public final String getMessage(String code) {
		String message = null;
		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1: {
			if (this.messagesSimplified == null) {
				this.initMessages();
			}

			message = (String) this.messagesSimplified.get(code);
			break;
		}
		default: {
			if (this.messagesTraditional == null) {
				this.initMessages();
			}

			message = (String) this.messagesTraditional.get(code);
			break;
		}
		}

		return message;
	}
}
