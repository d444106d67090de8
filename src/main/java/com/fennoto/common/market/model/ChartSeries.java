package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 分笔成交应答.

 */
public final class ChartSeries extends BaseRecord {

	/**
	 * 股票代码.
	 */
	public String code;
	
	/**
	 * 结果序列号(递增，预留,不填0).
	 */
	public int index;

	/**
	 * 交易明细总笔数.
	 */
	public int count;

	/**
	 * 比例.
	 */
	public float ratio;

	/**
	 * 请求的交易明细表最大记录条数.
	 */
	public int limit = 10;

	/**
	 * 当日最高价.
	 */
	public int high;

	/**
	 * 当日最低价.
	 */
	public int low;

	/**
	 * 标志数组.
	 */
	public int[] flags;

	/**
	 * 交易明细表.
	 */
	public Vector items = new Vector();
}
