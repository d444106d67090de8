package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 行情报价的公共部分(个股与指数共用).
 */
public class PriceDetail2 implements Serializable {

	/**
	 * 时间(HHmmss).
	 */
	public int time;

	/**
	 * 日期.
	 */
	public int date;

	/**
	 * 代码.
	 */
	public String code;

	/**
	 * 名称.
	 */
	public String name;

	/**
	 * 价格小数位数.
	 */
	public int decimals;

	/**
	 * 昨收.
	 */
	public float prevClose;

	/**
	 * 现价.
	 */
	public float lastPrice;

	/**
	 * 开盘.
	 */
	public float openPrice;

	/**
	 * 最高.
	 */
	public float highPrice;

	/**
	 * 最低.
	 */
	public float lowPrice;

	/**
	 * 成交量.
	 */
	public float volume;

	/**
	 * 成交额.
	 */
	public float amount;

	/**
	 * 涨跌.
	 */
	public float change;
}
