package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 代码名称.

 */
public final class CodeName implements Serializable {
	
	/**
	 * 代码.
	 */
	public int code;

	/**
	 * 名称.
	 */
	public String name;
}
