package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 复权因子.

 */
public final class AdjustedDay implements Serializable {
	
	/**
	 * 交易日日期.
	 */
	public int date;

	/**
	 * 昨收盘价.
	 */
	public float close;

	/**
	 * 复权因子.
	 */
	public float ratio;

	/**
	 * 时间.
	 */
	public int time;

	/**
	 * 除权触发标志位.
	 */
	public int flag;

	/**
	 * 派息（分）.
	 */
	public float open;

	/**
	 * 送股（分）.
	 */
	public int count;
}
