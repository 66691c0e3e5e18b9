package com.ZalteZa.model;

import com.external.androidquery.callback.AjaxStatus;

import java.util.Map;

/**
 * One request to the server: url (a path such as "/rs/user/login", prefixed by BeeQuery with the
 * base URL, or a full http URL), the reply type, the form params and the method (0 GET, 1 POST).
 * BeeQuery fills the result and hands it to callback(url, object, status) on the main thread.
 */
public class BeeCallback<T> {

	/**
	 * Stored in method. BeeQuery sends any other value as GET.
	 */
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	public static final int METHOD_DELETE = 2;
	public static final int METHOD_PUT = 3;

	private String url;
	private Class<T> type;
	private Map<String, ?> params;
	private int method = METHOD_GET;
	/**
	 * Zero or less means BeeQuery's 30-second default.
	 */
	private int timeout = 0;
	private T result;

	public BeeCallback<T> url(String url) {
		this.url = url;
		return this;
	}

	public BeeCallback<T> type(Class<T> type) {
		this.type = type;
		return this;
	}

	public BeeCallback<T> params(Map<String, ?> params) {
		this.params = params;
		return this;
	}

	public BeeCallback<T> method(int method) {
		this.method = method;
		return this;
	}

	public BeeCallback<T> timeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public Class<T> getType() {
		return type;
	}

	public Map<String, ?> getParams() {
		return params;
	}

	public int getMethod() {
		return method;
	}

	public int getTimeout() {
		return timeout;
	}

	public T getResult() {
		return result;
	}

	/**
	 * Package-private: BeeQuery sets it just before calling callback, so getResult() works inside
	 * the callback.
	 */
	void result(T result) {
		this.result = result;
	}

	/**
	 * Called with the full URL of the request and the parsed reply; the reply is null when the
	 * request failed (no connection, an HTTP error or a body that is not of the type asked for).
	 */
	public void callback(String url, T object, AjaxStatus status) {
	}
}
