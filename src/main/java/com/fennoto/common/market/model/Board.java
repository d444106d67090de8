package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 板块成份股应答.

 */
public final class Board extends BaseRecord {

	/**
	 * 领涨股文本内容.
	 */
	public String leader;

	/**
	 * 板块名称.
	 */
	public String name;

	/**
	 * 板块代码.
	 */
	public String sector;
	
	
	/**
	 * 请求的查询板块的股票个数.
	 */
	public int pageSize = 10;

	/**
	 * 板块成份股的总数.
	 */
	public int count;	

	/**
	 * 成份股表.
	 */
	public Vector stocks = new Vector();
}
