package com.fennoto.common.market.error;

/**
 * 网络异常类.
 *
 */
public final class NetworkException extends Exception {

	/**
	 * 异常信息.
	 */
	private String message = "出现网络错误或连接中断或连接超时异常！";
	
	/**
	 * 错误类型.
	 */
	private int errorType = 0;
	
	/**
	 * NetworkException(无参).
	 */
	public NetworkException() {
		super();
	}
	
	/**
	 * NetworkException(带异常信息).
	 * 错误类型固定记为2,参数errorType不被使用.
	 * @param message 异常信息.
	 * @param errorType 错误类型.
	 */
	public NetworkException(String message, int errorType) {
		
		// The stored type is always 2, whatever errorType is passed; only the no-arg constructor
		// leaves it at 0. super(message) is not called, so the message lives only in the field
		// that getMessage() returns.
		this.errorType = 2;
		this.message = message;
		return;
	}
		
	/**
	 * 获取异常信息.
	 * @return message 异常信息.
	 */	
	@Override
	public final String getMessage() {	
		return message;
	}
	

	/**
	 * 获取异常的字符串表示.
	 * @return 由"errorType=错误类型;"和超类字符串组成的字符串.
	 */	
	@Override
	public final String toString() {
	
		// Throwable.toString() reads getMessage(), so this string shows the overriding message
		// field, not a super message.
		return "errorType=" + errorType + ";" + super.toString();
	}	
}
