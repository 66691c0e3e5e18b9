// Stand-in for com.zhy.http.okhttp.OkHttpUtils (okhttputils, not served by any registry):
// the get/post/postString builders the code uses, handing on to okhttp3 (real requests).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

	private static volatile OkHttpClient client;

	public static OkHttpClient getOkHttpClient() {
		if (client == null) {
			synchronized (OkHttpUtils.class) {
				if (client == null) {
					client = new OkHttpClient();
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
