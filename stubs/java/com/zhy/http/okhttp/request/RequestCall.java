// Stand-in for com.zhy.http.okhttp.request.RequestCall (okhttputils, not served by any registry):
// sends the request with okhttp3 and hands the answer to the callback on the main thread; a failure
// or a status other than 2xx goes to onError, as in okhttputils.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Request request;
	private final Exception buildError;
	private long connTimeOut;

	public RequestCall(Request request, Exception buildError) {
		this.request = request;
		this.buildError = buildError;
	}

	public RequestCall connTimeOut(long millis) {
		this.connTimeOut = millis;
		return this;
	}

	public void execute(final StringCallback callback) {
		if (request == null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(null, buildError, 0);
					}
				}
			});
			return;
		}
		OkHttpClient client = OkHttpUtils.getOkHttpClient();
		if (connTimeOut > 0) {
			client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onError(call, e, 0);
						}
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				final String body;
				final int code = response.code();
				try {
					body = response.body() != null ? response.body().string() : "";
				} catch (final IOException e) {
					onFailure(call, e);
					return;
				} finally {
					response.close();
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (code >= 200 && code < 300) {
							callback.onResponse(body, 0);
						} else {
							callback.onError(call, new IOException("request failed, response's code is : " + code), 0);
						}
					}
				});
			}
		});
	}

	private static void post(Runnable r) {
		MAIN.post(r);
	}
}
