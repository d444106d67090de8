package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 成交回报.
 

 */
public final class OrderRecord implements Serializable {
	
	/**
	 * 委托单号.
	 */
	public String orderNo;
	
	/**
	 * 证券代码.
	 */
	public String symbol;

	/**
	 * 买卖方向.
	 */
	public int side;

	/**
	 * 成交数量（股).
	 */
	public int quantity;

	/**
	 * 委托价格（分).
	 */
	public float price;

	/**
	 * 手续费（分).
	 */
	public float fee;

	/**
	 * 成交金额（分).
	 */
	public float amount;
}
