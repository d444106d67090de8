package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 代码名称.
 * 
 */
public final class IdName implements Serializable {
	
	/**
	 * 代码.
	 */
	public int id;

	/**
	 * 名称.
	 */
	public String name;
}
