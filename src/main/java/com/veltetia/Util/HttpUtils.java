/*
 * Reads the login token and user id from the "veltetia" shared preferences, and starts WeChat
 * payments. wechatPay posts id, type and amount as JSON, with the stored token as the
 * authorization header, to the weChatPay endpoint under the production base URL. A successful
 * reply's "data" object fills a PayReq that is handed to the WeChat SDK, and the payment type is
 * kept in the static TYPE. Request failures go to BaseDao.onError. A single static OnFinish
 * callback can be registered through setOnFinish.
 */
package com.veltetia.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.dao.BaseDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Only one listener is held; each setOnFinish call replaces the previous one.
     */
    public static OnFinish onFinish;
    /**
     * Static and shared: set to the type of the most recent payment whose PayReq was sent, and
     * overwritten by every later one.
     */
    public static String TYPE;

    static public interface OnFinish {
        public void finishAct();
    }

    /**
     * Returns "" when no token has been saved, and that empty value is then sent as the
     * authorization header.
     */
    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("veltetia", context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    public static String getid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("veltetia", context.MODE_PRIVATE);
        return sp.getString("id", "");
    }

    public static void wechatPay(final Activity context, final String id, final String type, String amount) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("amount", amount);
        String token = getToken(context);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/weChatPay")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    // Per-request id: for type "3" it comes from the response, otherwise it is the
                    // id passed to wechatPay.
                    public String ID;

                    @Override
                    public void onResponse(String response, int pos) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optJSONObject returns null when "data" is missing; no PayReq is
                            // sent in that case.
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            if (jsonObject1 == null) {
                                return;
                            }

                            PayReq req = new PayReq();
                            // The same app id string is used to create the API, to register it and
                            // in req.appId, so all three must change together.
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                            msgApi.registerApp("YOUR_WECHAT_APP_ID");
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = jsonObject1.optString("partnerId");
                            req.prepayId = jsonObject1.optString("prepayId");
                            req.nonceStr = jsonObject1.optString("nonceStr");
                            // Response keys differ from the PayReq fields: "timestamp" fills
                            // timeStamp and "packages" fills packageValue; a missing key gives an
                            // empty string.
                            req.timeStamp = jsonObject1.optString("timestamp");
                            req.packageValue = jsonObject1.optString("packages");
                            req.sign = jsonObject1.optString("sign");

                            // type must not be null here, because equals is called on it.
                            if (type.equals("3")) {
                                ID = jsonObject1.optString("id");
                            } else {
                                ID = id;
                            }
                            // TYPE is set only on this path, after the JSON has parsed and "data"
                            // was present, just before the request goes to WeChat.
                            TYPE = type;
                            msgApi.sendReq(req);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network and HTTP failures are reported through BaseDao with the
                        // exception's message.
                        new BaseDao(context).onError(e.getMessage());
                    }
                });
    }

    public static void setOnFinish(OnFinish onFin) {
        onFinish = onFin;
    }
}
