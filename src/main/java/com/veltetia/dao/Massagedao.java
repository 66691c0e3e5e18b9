/*
 * Handles several server calls: the splash-page data, a city-name-to-id lookup, the notice list
 * and the unread-notice count. Each reply goes to the inherited ZhiYOnMessageResponse under its
 * route, or under "GETNUM" for the count. The notice list is kept in messageList, written to a
 * per-user cache file after each list reply, and read back or emptied through CacheUtil. cityId is
 * static, so a lookup done through any instance is seen by all of them, and it is also saved in
 * the "CityId" preferences.
 */
package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belvovia.dao.CacheUtil;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.Massage;
import com.veltetia.modle.OpenMassage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Massagedao extends BaseDao {

    /**
     * Filled by getnoreadmassage from the network or by readCacheData from the cache;
     * writeCacheData serialises it.
     */
    public List<Massage> messageList = new ArrayList<>();
    /**
     * Holds the last entry of the "open" array from the most recent getmassage reply.
     */
    public OpenMassage massage;
    /**
     * Static, so the value from the latest getCityId reply on any instance is shared by every
     * instance.
     */
    public static String cityId = null;
    private SharedPreferences cityID;

    /**
     * Cache file prefix; HttpUtils.getid(context) is appended, so each id gets its own notice
     * cache.
     */
    private String cacheFileName = "dingbu";
    public Context context;
    /**
     * Set to true once any splash entry is parsed; it is never reset to false in this class.
     */
    public boolean isdata = false;

    public Massagedao(Context context) {
        super(context);
        this.context = context;
    }

    // 获取开屏页数据
    public void getmassage(String areaid) {
        // A GET with regionId=areaid and a 2000 ms connect timeout.
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/home/open")
                .addParams("regionId", areaid)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int code) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                            if (obj == null) {
                                return;
                            }
                            JSONArray articlesJSONArray = obj
                                    .optJSONArray("open");
                            if (articlesJSONArray != null
                                    && articlesJSONArray.length() > 0) {
                                // Each pass overwrites massage, so with three entries only the one
                                // at index 2 is kept.
                                for (int i = 0; i < articlesJSONArray.length(); i++) {
                                    JSONObject articlesJsonObject = articlesJSONArray
                                            .getJSONObject(i);
                                    massage = OpenMassage
                                            .fromJson(articlesJsonObject);
                                    isdata = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Runs even when parsing failed, in which case obj is still null.
                            ZhiYOnMessageResponse("/api/home/open", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception emasg, int code) {
                        Massagedao.this.onError(emasg.getMessage());
                    }
                });
    }

    // 根据城市名称直接调用取得id接口
    public void getCityId(String name) {
        Gson gson = new Gson();
        // 拼装请求参数
        Map<String, String> map = new HashMap<>();
        map.put("name", name);

        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/region/citiesId")
                .content(gson.toJson(map))
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int code) {
                        initCityId(result);
                    }

                    public void initCityId(String reset) {
                        try {
                            JSONObject obj = new JSONObject(reset);
                            JSONObject data = obj.optJSONObject("data");
                            // Unlike MainDao there is no status check and no default; a reply
                            // without "data" is forwarded without storing anything.
                            if (data == null) {
                                ZhiYOnMessageResponse("/api/region/citiesId", obj);
                                return;
                            }
                            // Writes the static cityId, so the id becomes visible to every
                            // Massagedao instance.
                            cityId = data.optString("id");
                            String name = data.optString("name");
                            cityID = context.getSharedPreferences("CityId",
                                    context.MODE_PRIVATE);
                            // 存储城市id
                            cityID.edit().putString("cityid", cityId).commit();
                            // 存储城市名称
                            cityID.edit().putString("cityname", name).commit();
                            ZhiYOnMessageResponse("/api/region/citiesId", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception emasg, int code) {
                        Massagedao.this.onError(emasg.getMessage());
                    }
                });
    }

    public void getnoreadmassage() {
        String token = HttpUtils.getToken(context);
        Gson gson = new Gson();
        Map map = new HashMap();
        // Sends an empty JSON object {} with the stored token as the authorization header.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/dingbu/findList")
                .content(gson.toJson(map)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int code) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                            if (obj == null) {
                                return;
                            }
                            JSONArray dataJsonArray = obj.optJSONArray("data");
                            if (dataJsonArray != null
                                    && dataJsonArray.length() > 0) {
                                for (int i = 0; i < dataJsonArray.length(); i++) {
                                    JSONObject object = dataJsonArray
                                            .getJSONObject(i);
                                    Massage message = Massage
                                            .fromJson(object);
                                    // Inserting at index i without clearing puts new items in
                                    // front of old ones: with [a,b] and a reply of [x,y], the list
                                    // becomes [x,y,a,b].
                                    messageList.add(i, message);
                                }
                            }
                            // The cache is rewritten after every reply that parses as JSON, even
                            // when it had no data, so it mirrors the whole of messageList.
                            writeCacheData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            ZhiYOnMessageResponse("/api/dingbu/findList", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int code) {
                        Massagedao.this.onError(exception.getMessage());
                    }
                });

    }

    /**
     * 缓存布告列表
     */
    public void writeCacheData() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < messageList.size(); i++) {
                // Each notice is stored through its own toJson, and readCacheData rebuilds it with
                // Massage.fromJson.
                array.put(messageList.get(i).toJson());
            }
            String result = array.toString();
            // getInstance is given the context before the static write.
            CacheUtil.getInstance(context);
            CacheUtil.writeCacheData(result,
                    cacheFileName + HttpUtils.getid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取布告缓存数据
     */
    public boolean readCacheData() {
        // True only when the cache holds a non-empty JSON array that parsed fully.
        boolean hasData = false;
        try {
            CacheUtil.getInstance(context);
            String result = CacheUtil
                    .readCacheData(cacheFileName + HttpUtils.getid(context));
            // Cleared before reading, so a cache miss or a failed parse leaves messageList empty.
            messageList.clear();
            if (result != null) {// 已经缓存了，则读取该缓存
                JSONArray dataJsonArray = new JSONArray(result);
                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject object = dataJsonArray
                                .getJSONObject(i);
                        Massage message = Massage
                                .fromJson(object);
                        messageList.add(message);
                    }
                    hasData = true;
                }
            }
        } catch (Exception e) {
            // An empty cache, as left by clearCacheData, cannot be parsed as a JSON array, so it
            // lands here and the result stays false.
            e.printStackTrace();
        }
        return hasData;
    }

    /**
     * 清除布告缓存数据
     */
    public void clearCacheData() {
        try {
            // Clearing overwrites the per-user file with an empty string rather than removing it.
            String result = "";
            CacheUtil.getInstance(context);
            CacheUtil.writeCacheData(result,
                    cacheFileName + HttpUtils.getid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getmassagenum() {
        Gson gson = new Gson();
        String token = HttpUtils.getToken(context);
        Map map = new HashMap();
        // Posts an empty body {} with the token; the count is left in the reply for listeners.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/dingbu/messagesCount")
                .content(gson.toJson(map)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int code) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optJSONObject("status").optInt("succeed") == 1) {
                            }
                            // Forwarded under the key "GETNUM" whatever status.succeed holds.
                            ZhiYOnMessageResponse("GETNUM", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int code) {
                        // Transport failures pass only the message to the inherited onError.
                        Massagedao.this.onError(exception.getMessage());
                    }
                });

    }
}
