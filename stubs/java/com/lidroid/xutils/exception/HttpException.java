/*
 * Stand-in for the xUtils library's HTTP failure (not the real library).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
