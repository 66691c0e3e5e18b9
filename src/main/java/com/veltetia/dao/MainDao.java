/*
 * Looks up a region id for a city name and then loads home data for that id: banners into list and
 * joint-housing entries into housings. getCityId posts the name and stores the returned id and
 * name both in this object and in the "CityId" preferences. geimaindata sends the id field as
 * regionId, so the id should be set, by setId or a successful getCityId reply, before it is
 * called. Both requests run asynchronously. Their replies reach the inherited callbak,
 * ZhiYOnMessageResponse and onError hooks, and callers read the public lists once the matching
 * route is reported.
 */
package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.external.activeandroid.util.Log;
import com.google.gson.Gson;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.Advertising;
import com.veltetia.modle.Housing;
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

public class MainDao extends BaseDao {
    /**
     * Region id sent as regionId by geimaindata; written by setId and by a successful getCityId
     * reply.
     */
    private String id;
    /**
     * Banners from the latest successful geimaindata reply; cleared and refilled on each such
     * reply.
     */
    public List<Advertising> list = new ArrayList<>();
    /**
     * Joint-housing entries from the latest successful geimaindata reply; rebuilt the same way as
     * list.
     */
    public List<Housing> housings = new ArrayList<>();
    private Context context;

    public MainDao(Context context) {
        super(context);
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // 通过城市名称直接调用取得id接口
    public void getCityId(String name) {
        Gson gson = new Gson();
        // 拼装请求参数
        Map<String, String> map = new HashMap<>();
        map.put("name", name);

        // Posts a JSON body such as {"name":"X"} with a 2000 ms connect timeout; the method
        // returns before the reply arrives, so the id is not yet set when it returns.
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
                            // callbak receives every parsed reply before the status check, so it
                            // also sees failed lookups.
                            callbak(obj, "");
                            // Nothing is stored or forwarded unless status.succeed is 1.
                            if (obj.optJSONObject("status").optInt("succeed") == 1) {
                                String cityId = "";
                                String name = "";
                                // When a successful reply carries no data object, a fixed id and
                                // name are stored instead of server values.
                                if (data != null) {
                                    cityId = data.optString("id");
                                    name = data.optString("name");
                                } else {
                                    // 默认为三亚
                                    cityId = "d50f634757dd49689bb375e74ddf55cf";
                                    name = "三亚";
                                }
                                setId(cityId);
                                // Each commit writes synchronously, so both keys are on disk
                                // before listeners are told through ZhiYOnMessageResponse.
                                SharedPreferences cityID = context.getSharedPreferences("CityId",
                                        context.MODE_PRIVATE);
                                // 存储城市id
                                cityID.edit().putString("cityid", cityId).commit();
                                // 存储城市名称
                                cityID.edit().putString("cityname", name).commit();
                                ZhiYOnMessageResponse("/api/region/citiesId", obj);
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed; neither callbak nor
                            // ZhiYOnMessageResponse runs for it.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception emasg, int code) {
                        // Transport failures pass only the exception message to the inherited
                        // onError.
                        MainDao.this.onError(emasg.getMessage());
                    }
                });
    }

    public void geimaindata() {
        // A GET with the current id as the regionId query parameter; it has no explicit connect
        // timeout, unlike getCityId.
        OkHttpUtils.get().addHeader("content-type", "application/json")
                .addParams("regionId", id)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/telsaVanApi")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        MainDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            callbak(jo, "");
                            if (jo.optJSONObject("status").optInt("succeed") == 1) {
                                Advertising advertising = null;
                                Housing housing = null;
                                // Both lists are emptied only on a successful reply, so a failed
                                // status leaves the previous data in place.
                                list.clear();
                                housings.clear();
                                JSONObject obj = jo.optJSONObject("data");
                                JSONArray jsonArray = obj.optJSONArray("banners");
                                JSONArray jsonArray1 = obj.optJSONArray("jointHousing");
                                // A missing or empty banners array leaves list empty.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        advertising = Advertising.fromJson(jsonObject);
                                        list.add(advertising);
                                    }
                                }

                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                        // featureList holds plain strings, which are appended one
                                        // by one to the housing's own list.
                                        JSONArray jsonArray2 = jsonObject.optJSONArray("featureList");
                                        housing = Housing.fromJson(jsonObject);
                                        // rentPrice is read from the nested moneyList object
                                        // rather than from the entry's top level.
                                        housing.rentPrice = jsonObject.optJSONObject("moneyList").optString("rentPrice");
                                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                                            for (int k = 0; k < jsonArray2.length(); k++) {
                                                housing.list.add(jsonArray2.getString(k));
                                            }
                                        }
                                        housings.add(housing);
                                    }
                                }

                                // Listeners are told only after both lists are fully rebuilt.
                                ZhiYOnMessageResponse("/api/telsaVanApi", jo);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing, including a missing nested object, is
                            // logged, and no notification follows.
                            Log.e(e.getMessage(), e);
                        }
                    }

                });
    }
}
