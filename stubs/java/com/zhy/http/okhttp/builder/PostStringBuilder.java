// Stand-in for com.zhy.http.okhttp.builder.PostStringBuilder (okhttputils, not served by any registry):
// a POST of a string body with the given media type (plain text if none).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

	private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

	private String content;
	private MediaType mediaType;

	public PostStringBuilder content(String content) {
		this.content = content;
		return this;
	}

	public PostStringBuilder mediaType(MediaType mediaType) {
		this.mediaType = mediaType;
		return this;
	}

	@Override
	public RequestCall build() {
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			return new RequestCall(null, new IllegalArgumentException("unexpected url: " + url));
		}
		RequestBody body = RequestBody.create(mediaType != null ? mediaType : TEXT_PLAIN,
				content == null ? "" : content);
		Request.Builder builder = new Request.Builder().url(parsed).post(body);
		for (Map.Entry<String, String> e : headers.entrySet()) {
			builder.addHeader(e.getKey(), e.getValue());
		}
		return new RequestCall(builder.build(), null);
	}
}
