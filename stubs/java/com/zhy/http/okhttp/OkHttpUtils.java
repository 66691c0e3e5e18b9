// Stand-in for com.zhy.http.okhttp.OkHttpUtils (okhttputils, not served by any registry):
// the get/post/postString builders the code uses, handing on to okhttp3 (real requests).
// HOSTS is a run's setting, as the server URL is: a request for a host named there goes to the base URL
// given (scheme, host and port; path and query stay), e.g. api.weixin.qq.com to the loopback stand-in.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

	/** host → base URL its requests go to (empty: every host as the code names it). */
	public static final Map<String, String> HOSTS = new ConcurrentHashMap<String, String>();

	private static volatile OkHttpClient client;

	public static OkHttpClient getOkHttpClient() {
		if (client == null) {
			synchronized (OkHttpUtils.class) {
				if (client == null) {
					client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
						@Override
						public Response intercept(Chain chain) throws IOException {
							Request request = chain.request();
							String to = HOSTS.get(request.url().host());
							HttpUrl base = to == null ? null : HttpUrl.parse(to);
							if (base != null) {
								request = request.newBuilder().url(request.url().newBuilder().scheme(base.scheme())
										.host(base.host()).port(base.port()).build()).build();
							}
							return chain.proceed(request);
						}
					}).build();
				}
			}
		}
		return client;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static PostStringBuilder postString() {
		return new PostStringBuilder();
	}
}
