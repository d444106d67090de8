package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 服务器地址信息.

 *
 */
public final class Ticket implements Serializable {

	/**
	 * 起始值.
	 */
	public int start;

	/**
	 * 结束值.
	 */
	public int end;

	/**
	 * 代码.
	 */
	public String code;

	/**
	 * 标签.
	 */
	public String label;

}
