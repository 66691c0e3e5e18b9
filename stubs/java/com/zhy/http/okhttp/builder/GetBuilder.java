// Stand-in for com.zhy.http.okhttp.builder.GetBuilder (okhttputils, not served by any registry):
// a GET whose params are appended to the url as its query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

	public GetBuilder addParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	@Override
	public RequestCall build() {
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			return new RequestCall(null, new IllegalArgumentException("unexpected url: " + url));
		}
		HttpUrl.Builder urlBuilder = parsed.newBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			urlBuilder.addQueryParameter(e.getKey(), e.getValue());
		}
		Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
		for (Map.Entry<String, String> e : headers.entrySet()) {
			builder.addHeader(e.getKey(), e.getValue());
		}
		return new RequestCall(builder.build(), null);
	}
}
