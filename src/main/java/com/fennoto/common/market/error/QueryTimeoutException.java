package com.fennoto.common.market.error;

import com.fennoto.common.market.model.BaseRecord;

/**
 * 请求超时异常类.
 
 */
public final class QueryTimeoutException extends Exception {

	/**
	 * 超时异常信息.
	 */
	private String message = "查询数据超时！";
	
	/**
	 * 请求超时时的最新成功结果.
	 */
	private BaseRecord result;
	
	/**
	 * QueryTimeoutException(无参).
	 */
	public QueryTimeoutException() {
		super();
	}
	
	/**
	 * QueryTimeoutException(带最新成功结果).
	 * @param result 最新成功结果.
	 */
	public QueryTimeoutException(BaseRecord result) {
		// The result may be null. The message keeps its default text either way.
		this.result = result;
	}
	
	/**
	 * 获取请求超时时的最新成功结果.
	 * @return result 最新成功结果.
	 */	
	public final BaseRecord getResult() {
		return result;
	}
	
	/**
	 * 获取请求超时异常的信息.
	 * @return message 超时异常信息.
	 */	
	@Override
	public final String getMessage() {	
		return message;
	}

	/**
	 * 获取请求超时异常的字符串表示.
	 * @return 由"result:message"组成的字符串.
	 */	
	@Override
	public final String toString() {	
		// A null result prints as "null", for example "null:查询数据超时！".
		return result + ":" + message;
	}	
}
