package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 实时报价.

 */
 public final class Quote implements Serializable {
	
	/**
	 * 报价时间.
	 */
	public int time;

	/**
	 * 最新价(分).
	 */
	public float last;

	/**
	 * 开盘价(分).
	 */
	public float open;

	/**
	 * 区间最高价(分).
	 */
	public float high;

	/**
	 * 区间最低价(分).
	 */
	public float low;

	/**
	 * 昨收价(分).
	 */
	public float prevClose;

	/**
	 * 涨跌幅(万分比).
	 */
	public float change;
}
