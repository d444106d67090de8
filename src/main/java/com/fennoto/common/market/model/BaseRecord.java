package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 基类.

 */
public class BaseRecord implements Serializable {

	/**
	 * 响应序列号.
	 */
	public int sequence;

	/**
	 * 状态标识(出错时非0).
	 */
	public int status;
}
