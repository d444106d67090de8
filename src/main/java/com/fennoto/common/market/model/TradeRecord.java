package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 交易记录.

 */
public final class TradeRecord extends PriceDetail2 implements Serializable {
	
	/**
	 * 总量.
	 */
	public int total;

	/**
	 * 序列号.
	 */
	public int sequence;
	
	/**
	 * 金额.
	 */
	public int amount;
}
