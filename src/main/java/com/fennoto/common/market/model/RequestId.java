package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 请求序列号.
 
 */
public final class RequestId implements Serializable {
	
	/**
	 * 序列号值.
	 */
	public int value;
}
