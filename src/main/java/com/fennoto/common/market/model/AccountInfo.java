package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 关注股票信息.

 *
 */
public final class AccountInfo implements Serializable {
	
	/**
	 * 编号.
	 */

	public int id;
		
	/**
	 * 代码.
	 */
	public String code;
	
	/**
	 * 名称.
	 */
	public String headline;

	/**
	 * 地址.
	 */
	public String date;
	
	/**
	 * 电话.
	 */
	public String time;

	/**
	 * 类型.
	 */
	public int type;
}
