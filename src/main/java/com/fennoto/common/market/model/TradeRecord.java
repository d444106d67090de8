package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 交易记录.

 */
public final class TradeRecord extends PriceDetail2 implements Serializable {
	
	/**
	 * 上涨家数.
	 */
	public int upCount;

	/**
	 * 下跌家数.
	 */
	public int downCount;
	
	/**
	 * 平盘家数.
	 */
	public int tradeAmount;

	/**
	 * 价格.
	 */
	public float price;
}
