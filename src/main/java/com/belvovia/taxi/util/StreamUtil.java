/*
 * Sends a form-encoded POST over HttpURLConnection and reads back the whole response body; every
 * IOException, including timeouts and an unknown encoding name, ends in null.
 */
package com.belvovia.taxi.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单方式 POST 请求，返回响应正文。
 */
public class StreamUtil {

	/**
	 * 将 params 按 encoding 编码为表单提交到 url，返回响应正文（按同一编码解码）；
	 * 网络错误或非 2xx 状态返回 null。须在后台线程调用。
	 */
	public static String sendHttpClientPOSTRequestString4ReturnId(String url, Map<String, String> params,
			String encoding) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// Keys and values are URL-encoded and joined with & in the map's iteration
					// order; a null value becomes empty, e.g. {a: "1 2", b: null} gives
					// "a=1+2&b=".
					body.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
				}
			}
			byte[] data = body.toString().getBytes(encoding);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			// A fixed length sends the body unbuffered with a matching Content-Length header.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			return readStream(conn.getInputStream(), encoding);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early return and errors.
				conn.disconnect();
			}
		}
	}

	private static String readStream(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		// Decoding only after all bytes are read keeps a multi-byte character split across two
		// 4096-byte reads intact.
		return new String(bos.toByteArray(), encoding);
	}
}
