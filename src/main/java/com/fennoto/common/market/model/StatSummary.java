package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 成交总览应答.

 */
public final class StatSummary extends BaseRecord {
	
	/**
	 * 记录数.
	 */
	public int count;
	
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
	 * 涨停家数.
	 */
	public int limitUp;
	
	/**
	 * 跌停家数.
	 */
	public int limitDown;
	
	/**
	 * 停牌家数.
	 */
	public int suspended;

	/**
	 * 明细表.
	 */
	public Vector items = new Vector();
}
