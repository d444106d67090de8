package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 带标识的实体类.
 * 
 */
public final class NamedItem implements Serializable {

	/**
	 * 名称.
	 */
	public String name;

	/**
	 * 代码.
	 */
	public String code;

	/**
	 * 类别.
	 */
	public int kind;
	
	/**
	 * 索引.
	 */
	public int index;

	/**
	 * toString()方法覆盖.
	 * @return name 名称.
	 */
	@Override
	public final String toString() {
		// This returns null when name is unset.
		return name;
	}
}
