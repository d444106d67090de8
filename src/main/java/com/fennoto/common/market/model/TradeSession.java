package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 交易时段.

 */
public final class TradeSession extends BaseRecord {
	
	/**
	 * 交易市场代码（预留）.
	 */
	public int id;
		
	/**
	 * 起始时间标识.
	 */
	public char startFlag;
	
	/**
	 * 终止时间标识.
	 */
	public char endFlag;
	
	/**
	 * 起始时间（分钟表示）.
	 */
	public int startMinute;

	/**
	 * 终止时间（分钟表示）.
	 */
	public int endMinute;
	
	/**
	 * 交易时段阶段标识（由具体业务逻辑定义）.
	 */
	public char phase;

	/**
	 * 交易时段阶段状态（由具体业务逻辑定义）.
	 */
	public char state;

	/**
	 * 时段时长（分钟表示）.
	 */
	public int duration;

	/**
	 * 交易分段表.
	 */
	public Vector<OrderRecord> slots = new Vector<OrderRecord>();
}
