// Stand-in for com.zhy.http.okhttp.builder.PostFormBuilder (okhttputils, not served by any registry):
// a POST of a form body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

	public PostFormBuilder addParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	@Override
	public RequestCall build() {
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			return new RequestCall(null, new IllegalArgumentException("unexpected url: " + url));
		}
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.add(e.getKey(), e.getValue());
		}
		Request.Builder builder = new Request.Builder().url(parsed).post(form.build());
		for (Map.Entry<String, String> e : headers.entrySet()) {
			builder.addHeader(e.getKey(), e.getValue());
		}
		return new RequestCall(builder.build(), null);
	}
}
