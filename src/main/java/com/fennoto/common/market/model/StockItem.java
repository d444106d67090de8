/*
 * Plain Serializable holder of one stock's quote fields, with no logic. It declares no
 * serialVersionUID, so the JVM derives one from the class shape. Adding or removing fields then
 * breaks reading copies serialized before the change.
 */
package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 多股行情中的一只股票.
 */
public final class StockItem implements Serializable {

	public String code;
	public String name;
	public int decimals;
	public int side;
	public int status;

	public float lastPrice;
	public float bid;
	public float ask;
	public float volume;
	public float amount;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float prevClose;
	public float limitUp;
	public float limitDown;
	public float turnover;
	public int tradeDate;
	public int tradeTime;
	public int lotCount;
	public int tick;
	public int flags;
	public float peRatio;
	public float pbRatio;
}
