/*
 * Posts to the trading-record endpoint with an authorization token and hands each reply on twice.
 * The raw text goes to callbak, then the parsed object goes to ZhiYOnMessageResponse under the
 * route. One overload sends paging fields and an optional type; the other sends an empty body.
 */
package com.veltetia.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMonneyBakDao extends BaseDao {

	public MyMonneyBakDao(Context context) {
		super(context);
	}

	public void getdata(String type, String token, int pageNo, int pageSize) {
		Gson gson = new Gson();
		Map map = new HashMap();
		// An empty type is left out, so the body carries only the paging fields.
		if (!type.equals("")) {
			map.put("type", type);
		}
		// Paging values are sent as strings: pageNo 2 and pageSize 10 become "2" and "10".
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
				.addHeader("authorization", token)
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi")
				.content(gson.toJson(map)).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String result, int code) {
						// callbak receives the raw reply text here, before any parsing.
						callbak(result, "");
						JSONObject obj = null;
						try {
							obj = new JSONObject(result);
							if (obj == null) {
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							// Reached even when the text was not valid JSON, in which case obj is
							// still null.
							ZhiYOnMessageResponse("/api/AptTradingApi", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception exception, int code) {
						MyMonneyBakDao.this.onError(exception.getMessage());
					}
				});

	}

    public void getdata(String token) {
        Gson gson = new Gson();
        Map map = new HashMap();
        // Sends an empty JSON object {} with no type or paging fields.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi")
                .content(gson.toJson(map)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int code) {
                        callbak(result, "");
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                            if (obj == null) {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            ZhiYOnMessageResponse("/api/AptTradingApi", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport failures in this overload are not passed on to onError.
                    @Override
                    public void onError(Call call, Exception exception, int code) {

                    }
                });
    }
}
