package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 指数概要信息应答.

 */
public final class IndexSummary extends BaseRecord {
	
	/**
	 * 市场代码.
	 */
	public int marketId;
		
	/**
	 * 指数名称.
	 */
	public String label;
	
	/**
	 * 上涨家数.
	 */
	public int up;
	
	/**
	 * 下跌家数.
	 */
	public int down;
	
	/**
	 * 持平家数.
	 */
	public int flat;

	/**
	 * 交易量.
	 */
	public int volume;
	
	/**
	 * 交易金额.
	 */
	public int amount;
	
	/**
	 * 换手率.
	 */
	public int turnover;

	/**
	 * 成份股表.
	 */
	public Vector entries = new Vector();
}
