/*
 * Stand-in for the xUtils library's answer (not the real library): what a request produced.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
