package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 指数成份股应答.

 */
public final class BlockList extends BaseRecord {
	
	/**
	 * 板块类型(由具体业务逻辑定义).
	 */
	public int kind;

	/**
	 * 股票代码表.
	 */
	public String[] codes;
	
	/**
	 * 成份股总数.
	 */
	public int count;
	
	/**
	 * 板块内成份股表.
	 */
	public Vector<StockItem> members = new Vector<StockItem>();
}
