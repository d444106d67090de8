package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 资讯列表应答.
 
 */
public final class ListResult extends BaseRecord {

	/**
	 * 列表标题.
	 */
	public String title;
	
	/**
	 * 最大记录数.
	 */
	public int pageSize = 10;

	/**
	 * 总资讯条数.
	 */
	public int total;

	/**
	 * 当前页号.
	 */
	public int page;

	/**
	 * 信息表.
	 */
	public Vector rows = new Vector();
}
