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
	public String name;

	/**
	 * 地址.
	 */
	public String address;
	
	/**
	 * 电话.
	 */
	public String phone;

	/**
	 * 类型.
	 */
	public int type;
}
