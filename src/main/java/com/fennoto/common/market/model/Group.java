package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 分组列表应答.
 * 
 */
public final class Group extends BaseRecord {

	/**
	 * 分组名称.
	 */
	public String name;

	/**
	 * 当前分组中的股票总数.
	 */
	public int count;

	/**
	 * 分组列表.
	 */
	public Vector members = new Vector();
}
