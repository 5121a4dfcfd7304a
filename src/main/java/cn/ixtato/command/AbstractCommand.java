/*
 * One run is execute(), which fetches and parses on the caller's thread, followed by callBack()
 * with the result or the exception. callBack() calls each named callback in the order it was
 * added.
 */
package cn.ixtato.command;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.bririrel.utils.HttpTools;

/**
 * A request that MainService runs off the UI thread: it fetches its URL, parses the answer into
 * T, and hands the result, or null with the exception on a failure, to its callbacks.
 */
public abstract class AbstractCommand<T> {

	protected final String url;
	/**
	 * Callbacks are keyed by name: adding one under a name already used replaces that callback but
	 * keeps its first place in the call order.
	 */
	private final Map<String, ICallBack<T>> callBacks = new LinkedHashMap<String, ICallBack<T>>();

	public AbstractCommand(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public AbstractCommand<T> addCallBack(String name, ICallBack<T> callBack) {
		callBacks.put(name, callBack);
		// Returns the command so calls can be chained.
		return this;
	}

	/** the answer of the URL; a GET unless a command asks otherwise */
	protected String fetch() throws IOException {
		return HttpTools.get(url);
	}

	/** the answer as T; null or an exception when it does not hold one */
	protected abstract T parse(String answer) throws Exception;

	/** runs the request on the calling thread; the result, or null on a failure */
	public T execute() throws Exception {
		// Any exception from fetch or parse passes to the caller unchanged.
		return parse(fetch());
	}

	/** hands the result to each callback */
	public void callBack(T result, Exception ex) {
		for (ICallBack<T> c : callBacks.values())
			c.callBack(this, result, ex);
	}
}
