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
	 * 开盘价格.
	 */
	public float open;

	/**
	 * 最高成交价格.
	 */
	public float high;

	/**
	 * 最低成交价格.
	 */
	public float low;

	
	/**
	 * 收盘价格.
	 */
	public int close;

	/**
	 * 成交数量.
	 */
	public int volume;
}
