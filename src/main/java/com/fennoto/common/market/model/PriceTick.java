package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 行情数据.

 */
public final class PriceTick implements Serializable {
	
	/**
	 * 价格 K 线（蜡烛线）的起始时间.
	 */
	public int time;

	/**
	 * 价格.
	 */
	public float price;

	/**
	 * 成交量.
	 */
	public float volume;

	/**
	 * 成交额.
	 */
	public float amount;

	
	/**
	 * 收盘价格.
	 */
	public int close;

	/**
	 * 笔数.
	 */
	public int count;
}
