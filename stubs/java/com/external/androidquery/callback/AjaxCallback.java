/*
 * Stand-in for com.external.androidquery.callback.AjaxCallback (AQuery as bundled by the
 * BeeFramework). It is the served com.androidquery.callback.AjaxCallback 0.25.9 whose result
 * reaches callback(url, object, com.external...AjaxStatus).
 */
package com.external.androidquery.callback;

public class AjaxCallback<T> extends com.androidquery.callback.AjaxCallback<T> {

	@Override
	public void callback(String url, T object, com.androidquery.callback.AjaxStatus status) {
		callback(url, object, new AjaxStatus(status));
	}

	public void callback(String url, T object, AjaxStatus status) {
	}
}
