/*
 * Sends the HTTP request described by a BeeCallback over HttpURLConnection and gives the parsed
 * reply to the callback on the main thread. ajax runs execute on a shared daemon pool and posts
 * deliver; sync runs execute on the caller and waits until deliver has run on the main thread.
 * execute builds the URL, writes the body, reads the reply and fills AjaxStatus; transform parses
 * it. The static enviroment and the per-query manager flag choose the base URL. A dialog given to
 * progress() belongs only to the next request.
 */
package com.ZalteZa.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvovia.BelvoviaAppConst;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerAppConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the requests of the DAOs (BaseModel.aq). A path such as "/rs/user/login" is prefixed with
 * the base URL of the app's server: BelvoviaAppConst (or ManagerAppConst for the manager DAOs, see
 * manager()), SERVER_PRODUCTION when enviroment is 1 and SERVER_DEVELOPMENT when it is 2. The params
 * go as a form (multipart when one of them is a File), and the reply reaches the callback on the
 * main thread.
 */
public class BeeQuery<T> {

	/**
	 * Values for enviroment; serverUrl tests only for development, so any other value picks the
	 * production URL.
	 */
	public static final int ENVIROMENT_PRODUCTION = 1;
	public static final int ENVIROMENT_DEVELOPMENT = 2;

	/** 1 产品模式, 2 开发模式; AppConstSettingActivity switches it. */
	public static int enviroment = ENVIROMENT_PRODUCTION;

	/**
	 * Connect and read timeout in ms, used when the callback's timeout is 0 or less.
	 */
	private static final int NET_TIMEOUT = 30000;

	/**
	 * A cached pool starts threads as needed and reuses idle ones. Daemon threads do not keep the
	 * process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BeeQuery");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Created lazily by mainHandler and shared by all instances.
	 */
	private static Handler handler;

	private final Context context;
	private Dialog progress;
	/**
	 * False by default; once manager() sets it, it stays set for this instance.
	 */
	private boolean manager;

	public BeeQuery(Context context) {
		this.context = context;
	}

	public static int environment() {
		return enviroment;
	}

	/** The requests of this query go to the manager server (ManagerAppConst). */
	public BeeQuery<T> manager() {
		manager = true;
		return this;
	}

	public String serverUrl() {
		if (manager) {
			return enviroment == ENVIROMENT_DEVELOPMENT ? ManagerAppConst.SERVER_DEVELOPMENT
					: ManagerAppConst.SERVER_PRODUCTION;
		}
		return enviroment == ENVIROMENT_DEVELOPMENT ? BelvoviaAppConst.SERVER_DEVELOPMENT
				: BelvoviaAppConst.SERVER_PRODUCTION;
	}

	/**
	 * A base ending in "/" and a path starting with "/" are joined with one slash. Full http(s)
	 * URLs are returned unchanged, and null gives the base itself.
	 */
	public String getAbsoluteUrl(String url) {
		if (url == null) {
			return serverUrl();
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		String base = serverUrl();
		if (base.endsWith("/") && url.startsWith("/")) {
			return base + url.substring(1);
		}
		return base + url;
	}

	/** The dialog is shown while the next request runs and dismissed when its reply is in. */
	public BeeQuery<T> progress(Dialog dialog) {
		progress = dialog;
		return this;
	}

	public <K> BeeQuery<T> ajax(final BeeCallback<K> callback) {
		// Taking and clearing the field ties the dialog to this request alone.
		final Dialog dialog = progress;
		progress = null;
		showProgress(dialog);
		// Resolved before the background work, so a later change of enviroment does not affect
		// this request.
		final String absoluteUrl = getAbsoluteUrl(callback.getUrl());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final AjaxStatus status = new AjaxStatus();
				final K result = execute(absoluteUrl, callback, status);
				// Result and status cross to the main thread, where deliver dismisses the dialog
				// and then runs the callback.
				mainHandler().post(new Runnable() {
					@Override
					public void run() {
						deliver(absoluteUrl, callback, result, status, dialog);
					}
				});
			}
		});
		return this;
	}

	/**
	 * Runs the request on the calling thread (never the main thread) and returns when the callback,
	 * run on the main thread, is done; the reply is then in callback.getResult().
	 */
	public <K> BeeQuery<T> sync(final BeeCallback<K> callback) {
		final Dialog dialog = progress;
		progress = null;
		final String absoluteUrl = getAbsoluteUrl(callback.getUrl());
		final AjaxStatus status = new AjaxStatus();
		final K result = execute(absoluteUrl, callback, status);
		// On the main thread the callback runs directly; posting and then awaiting would block
		// forever, because the main thread could never run the posted task.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(absoluteUrl, callback, result, status, dialog);
			return this;
		}
		// A latch of one, released in finally, so the waiting thread wakes even if the callback
		// throws.
		final CountDownLatch done = new CountDownLatch(1);
		mainHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					deliver(absoluteUrl, callback, result, status, dialog);
				} finally {
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the method returns, possibly before the callback
			// has run.
			Thread.currentThread().interrupt();
		}
		return this;
	}

	private static synchronized Handler mainHandler() {
		// Built on first use, or again if the stored handler is not on the main looper.
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	private void showProgress(Dialog dialog) {
		if (dialog == null) {
			return;
		}
		// A finishing activity cannot show the dialog; the request goes on without it.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			dialog.show();
		} catch (Exception e) {
			// the window of the screen is gone; the request goes on without the dialog
		}
	}

	private <K> void deliver(String url, BeeCallback<K> callback, K result, AjaxStatus status, Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the screen has gone meanwhile
			}
		}
		// The result is stored before the callback, so getResult() sees it both inside the
		// callback and after sync.
		callback.result(result);
		callback.callback(url, result, status);
	}

	@SuppressWarnings("unchecked")
	private <K> K execute(String absoluteUrl, BeeCallback<K> callback, AjaxStatus status) {
		long start = System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			int method = callback.getMethod();
			Map<String, ?> params = callback.getParams();
			String target = absoluteUrl;
			// For GET and DELETE the params go into the query string. Example: "/a?x=1" with {y:
			// 2} becomes "/a?x=1&y=2".
			if (method != BeeCallback.METHOD_POST && method != BeeCallback.METHOD_PUT && params != null
					&& !params.isEmpty()) {
				target += (target.contains("?") ? "&" : "?") + encodeForm(params);
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			int timeout = callback.getTimeout() > 0 ? callback.getTimeout() : NET_TIMEOUT;
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			switch (method) {
			case BeeCallback.METHOD_POST:
				conn.setRequestMethod("POST");
				break;
			case BeeCallback.METHOD_PUT:
				conn.setRequestMethod("PUT");
				break;
			case BeeCallback.METHOD_DELETE:
				conn.setRequestMethod("DELETE");
				break;
			default:
				conn.setRequestMethod("GET");
			}
			if (method == BeeCallback.METHOD_POST || method == BeeCallback.METHOD_PUT) {
				conn.setDoOutput(true);
				if (params != null && hasFile(params)) {
					writeMultipart(conn, params);
				} else {
					// With null params an empty body is still sent, with length 0.
					byte[] body = (params == null ? "" : encodeForm(params)).getBytes("UTF-8");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
					// A fixed length, set before getOutputStream, sends the body in one piece
					// without chunking.
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream os = conn.getOutputStream();
					os.write(body);
					os.close();
				}
			}
			int code = conn.getResponseCode();
			status.code(code).message(conn.getResponseMessage());
			byte[] data;
			// Only 2xx replies are read and parsed. Otherwise the error body goes to status.error
			// and the callback gets null with the HTTP code in status.
			if (code >= 200 && code < 300) {
				data = readAll(conn.getInputStream());
			} else {
				InputStream es = conn.getErrorStream();
				status.error(es == null ? null : new String(readAll(es), "UTF-8"));
				return null;
			}
			return (K) transform(new String(data, "UTF-8"), callback.getType(), status);
		} catch (IOException e) {
			// Any IOException, including a malformed URL, a refused connection or a timeout,
			// becomes NETWORK_ERROR with a null result.
			status.code(AjaxStatus.NETWORK_ERROR).message("network error").error(String.valueOf(e.getMessage()));
			return null;
		} finally {
			// Runs on every exit, so duration and done are always recorded and the connection is
			// released.
			status.duration(System.currentTimeMillis() - start).done();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A type other than String, JSONObject or JSONArray gives null without an error code. A 200
	 * reply can then reach the callback as null with code 200.
	 */
	private static Object transform(String text, Class<?> type, AjaxStatus status) {
		try {
			if (type == null || type == String.class) {
				return text;
			}
			if (type == JSONObject.class) {
				return new JSONObject(text);
			}
			if (type == JSONArray.class) {
				return new JSONArray(text);
			}
		} catch (JSONException e) {
			// Marks the failure so callbacks can tell bad JSON from a network or HTTP error.
			status.code(AjaxStatus.TRANSFORM_ERROR).message("transform error");
			return null;
		}
		return null;
	}

	private static boolean hasFile(Map<String, ?> params) {
		for (Object v : params.values()) {
			// Any one such value makes the whole body multipart.
			if (v instanceof File || v instanceof byte[] || v instanceof InputStream) {
				return true;
			}
		}
		return false;
	}

	private static String encodeForm(Map<String, ?> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : params.entrySet()) {
			// Null values are skipped; keys and values are URL-encoded as UTF-8 in the map's
			// iteration order.
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(HttpURLConnection conn, Map<String, ?> params) throws IOException {
		// Every part opens with a "--boundary" line, and "--boundary--" closes the body.
		String boundary = "----BeeQuery" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Chunked because the total size of file and stream parts is not known in advance.
		conn.setChunkedStreamingMode(8192);
		OutputStream os = conn.getOutputStream();
		for (Map.Entry<String, ?> e : params.entrySet()) {
			Object v = e.getValue();
			if (v == null) {
				continue;
			}
			os.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			if (v instanceof File || v instanceof byte[] || v instanceof InputStream) {
				// Byte arrays and streams use the param key as the file name.
				String filename = v instanceof File ? ((File) v).getName() : e.getKey();
				os.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + filename
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				if (v instanceof byte[]) {
					os.write((byte[]) v);
				} else {
					// A File is opened here; streams passed in are closed here too, after copying.
					InputStream in = v instanceof File ? new FileInputStream((File) v) : (InputStream) v;
					try {
						copy(in, os);
					} finally {
						in.close();
					}
				}
			} else {
				os.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				os.write(String.valueOf(v).getBytes("UTF-8"));
			}
			os.write("\r\n".getBytes("UTF-8"));
		}
		os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		os.close();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * The stream is closed even if copying fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(in, bos);
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}
}
