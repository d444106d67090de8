package com.fennoto.common.market.model;

/**
 * 下载应答.

 */
public final class Attachment extends BaseRecord {
	
	/**
	 * 版本.
	 */
	public int version;

	/**
	 * 附件标题.
	 */
	public String title;

	/**
	 * 应答内容.
	 */
	public Object payload;

	/**
	 * 类别.
	 */
	public int kind;
	
	/**
	 * 标识.
	 */
	public int flag;

	/**
	 * 附件大小.
	 */
	public int size;

	/**
	 * 附件URL.
	 */
	public String url;
}
