package com.fennoto.common.market.model;

/**
 * 公告推送.

 */
public final class Notice extends BaseRecord {
	
	/**
	 * 公告ID.
	 */
	public int id;

	/**
	 * 标题.
	 */
	public String title;

	/**
	 * 类型.
	 */
	public int type;

	
	/**
	 * 级别.
	 */
	public int level;

	/**
	 * 内容.
	 */
	public String content;

	/**
	 * 跳转链接.
	 */
	public String url;

	/**
	 * 日期.
	 */
	public String date;
}
