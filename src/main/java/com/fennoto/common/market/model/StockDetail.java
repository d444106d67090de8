package com.fennoto.common.market.model;

/**
 * 证券详情应答

 */
public final class StockDetail extends BaseRecord {
	
	/**
	 * 证券名称.
	 */
	public String name;
	
	/**
	 * 收盘价格.
	 */
	public int close;

	/**
	 * 成交量.
	 */
	public int volume;

	/**
	 * 市场代码.
	 */
	public String market;


	/**
	 * 所属行业代码.
	 */
	public String industry;
	

	/**
	 * 开盘价格.
	 */
	public int open;
	

	/**
	 * 最高价格.
	 */
	public int high;
	
	/**
	 * 最低价格.
	 */
	public int low;

	/**
	 * 交易单位.
	 */
	public int lotSize;

	/**
	 * 市盈率（百分比）.
	 */
	public float peRatio;

	/**
	 * 市净率（百分比）.
	 */
	public float pbRatio;
	
	/**
	 * 股息率（百分比）.
	 */
	public float dividendYield;
}
