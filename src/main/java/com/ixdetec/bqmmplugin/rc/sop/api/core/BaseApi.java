/*
 * Sends each GET on its own new thread, with a 10 s limit for both connecting and reading. Status,
 * message and body go into an ApiErrorInfo, which is passed to onSuccess even for error statuses.
 * Any exception, such as a bad URL, a timeout or an I/O error, goes to onFailure. Both callbacks
 * run on that background thread, so UI work has to be posted to the main thread.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.core;

import com.ixdetec.bqmmplugin.rc.sop.api.models.ApiErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 表情服务接口的基类：request 在后台线程对 serverUrl + path 发 GET 请求，
 * 把状态码和应答正文放进 ApiErrorInfo 交给 ResponseCallback。serverUrl 是设置项，默认指向本机。
 */
public class BaseApi {

    /**
     * Static and writable, so a change affects every later request from every instance. The path
     * is appended exactly as given.
     */
    public static String serverUrl = "http://127.0.0.1:8080/bqmm";

    protected void request(final String path, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    // At 400 and above the body comes from the error stream; if that stream is
                    // null, the body is empty.
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                    }
                    ApiErrorInfo info = new ApiErrorInfo();
                    info.setErrorCode(code);
                    info.setMessage(conn.getResponseMessage());
                    info.setBody(out.toString("UTF-8"));
                    // If onSuccess itself throws, the catch below also reports it to onFailure.
                    callback.onSuccess(info);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
