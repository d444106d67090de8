/*
 * Record for a broker queue: a stock code, a reply command id and the broker ids in order.
 */
package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 经纪队列.
 */
public final class BrokerList extends BaseRecord {

	/**
	 * 股票代码.
	 */
	public String code;

	/**
	 * 应答命令号.
	 */
	public int commandId;

	/**
	 * 经纪编号列表.
	 */
	public Vector<RequestId> items = new Vector<RequestId>();

	/**
	 * 按顺序追加经纪编号.
	 */
	public void setBrokerIds(int[] ids) {
		// Appends without clearing, so calling twice duplicates ids; an empty array adds nothing
		// and a null array throws NullPointerException.
		for (int id : ids) {
			RequestId item = new RequestId();
			item.value = id;
			items.add(item);
		}
	}
}
