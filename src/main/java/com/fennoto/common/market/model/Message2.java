package com.fennoto.common.market.model;

/**
 * 消息通知.

 */
public final class Message2 extends BaseRecord {
	
	/**
	 * 消息类型（由具体业务逻辑定义）.
	 */
	public int kind;
	
	/**
	 * 消息代码.
	 */
	public int code;

	/**
	 * 消息标题.
	 */
	public String title;
	
	/**
	 * 消息内容.
	 */
	public String body;
}
