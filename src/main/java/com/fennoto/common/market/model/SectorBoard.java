package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 板块报价应答.

 */
public final class SectorBoard extends BaseRecord {

	/**
	 * 板块代码.
	 */
	public String name;

	/**
	 * 排名.
	 */
	public int rank;

	/**
	 * 当日涨幅(万分比).
	 */
	public float change;

	/**
	 * 请求的查询板块的股票个数.
	 */
	public int pageSize = 10;

	/**
	 * 报价表.
	 */
	public Vector items = new Vector();

}
