/*
 * Stand-in for the xUtils library's request handle (not the real library): cancelling stops
 * the transfer and any callback still to come.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
