/*
 * Loads apartment room types and filtered apartment lists for a MapBaseActivity and reports each
 * outcome through OnMapDataLoaderSucceed.initMap. The first argument of initMap encodes the
 * outcome: -100 carries the raw room-type reply, 4 means houseList was refilled, and -15 means a
 * network error or an empty list. getHousesList builds its request body in the shared map from its
 * arguments and from the selection lists held by the activity. The listener is used directly by
 * every callback, so setOnMapDataLoaderSucceed must be called before any reply arrives.
 */
package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.map.OverlayOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.activity.MapBaseActivity;
import com.veltetia.modle.ListInfoBean;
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

public class RealtyDAO {
    private SharedPreferences.Editor editor;
    private SharedPreferences shared;
    private OnMapDataLoaderSucceed onMapDataLoaderSucceed;
    public JSONObject huXing;
    private MapBaseActivity context;
    public ArrayList<String> houslist = new ArrayList<String>();
    /**
     * Request body for getHousesList; it is cleared at the start of each call so that filters from
     * an earlier call are not sent again.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    private Gson gson = new Gson();
    public List<ListInfoBean> houseList = new ArrayList<>();// 存放租房列表的集合
    public List<String> topName = new ArrayList<String>();// 存放房屋名字的集合
    /**
     * Page size for paged list requests.
     */
    public static final int PAGE_COUNT = 10;// 每页显示的分页数
    /**
     * Passed as the result string when an unpaged (pager below 1) list loads.
     */
    String houseName = "";

    public RealtyDAO(MapBaseActivity context) {
        this.context = context;
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    /**
     * # 房间类型
     * GET /api/ApartmentApi/type
     */
    public void getDates() {

        // A GET with no parameters and a 2000 ms connect timeout.
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/type")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                             @Override
                             public void onResponse(String result, int code) {
                                 System.out.println("####@@@###++++" + result);
                                 // The reply body is handed over unparsed with code -100, so the
                                 // listener does the parsing.
                                 onMapDataLoaderSucceed.initMap(-100, null,
                                         result);
                             }

                             @Override
                             public void onError(Call call, Exception exception,
                                                 int code) {
                                 // Failure is reported with code -15 and an empty result.
                                 onMapDataLoaderSucceed.initMap(-15, null, "");
                             }
                         }
                );

    }

    // 拼接筛选条件并放入请求参数
    private void forList(String rentType, String orientation, String feature,
                         String around, String payType, String unit) {
        // Each parameter is a starting prefix, and every selected value is appended with a
        // trailing comma: with "" and ["A","B"], orientation becomes "A,B,".
        for (int i = 0; i < context.towardlist.size(); i++) {
            orientation += context.towardlist.get(i) + ",";
        }
        for (int i = 0; i < context.roommatelist.size(); i++) {
        }
        for (int i = 0; i < context.featureslist.size(); i++) {
            feature += context.featureslist.get(i) + ",";
        }
        for (int i = 0; i < context.surroundinglist.size(); i++) {
            around += context.surroundinglist.get(i) + ",";
        }
        for (int i = 0; i < context.leaselist.size(); i++) {
            payType += context.leaselist.get(i) + ",";
        }
        for (int i = 0; i < context.huxinglist.size(); i++) {
            unit += context.huxinglist.get(i) + ",";
        }
        map.put("rentType", rentType);
        map.put("orientation", orientation);
        map.put("feature", feature);
        map.put("around", around);
        map.put("payType", payType);
        map.put("unit", unit);
    }

    /**
     * # 房源列表
     * 请求方法：POST
     * 请求路由：/api/aptNewApartmentApi
     */

    public void getHousesList(int pager, String aid, String lowerLimit, String amountCap, String key, String rentType,
                              String orientation, String feature, String around, String payType, String unit, String startDate,
                              String endDate) {
        map.clear();
        // Filters go in first; the fields that follow are then added to the same map.
        forList(rentType, orientation, feature, around, payType, unit);
        map.put("regionId", aid);
        map.put("amountCap", amountCap);
        map.put("lowerLimit", lowerLimit);
        map.put("name", key);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // pager below 1 asks for page 1 with up to 200 items; otherwise, for example, pager 3 asks
        // for page 3 of PAGE_COUNT (10) items.
        if (pager < 1) {
            map.put("pageSize", 200);
            map.put("pageNo", 1);
        } else {
            map.put("pageSize", PAGE_COUNT);
            map.put("pageNo", pager);
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi")
                .content(gson.toJson(map)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int code) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // When status.succeed is not 1, the listener is not called at all.
                            if (jo.optJSONObject("status").optInt("succeed") == 1) {
                                JSONArray dataJsonArray = jo.optJSONArray("list");
                                // houseList holds only the latest page; earlier pages are not
                                // kept.
                                houseList.clear();
                                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject object = dataJsonArray
                                                .getJSONObject(i);
                                        // Each entry is turned into a ListInfoBean with Gson from
                                        // its JSON text.
                                        ListInfoBean house = new Gson().fromJson(
                                                object.toString(),
                                                new TypeToken<ListInfoBean>() {
                                                }.getType());
                                        houseList.add(house);
                                    }
                                    if (pager > 0) {
                                        // Paged loads pass "hasNext" when the server sets isNext,
                                        // so the caller knows whether to request the next page.
                                        boolean isNext = jo.optBoolean("isNext");
                                        if (isNext) {
                                            onMapDataLoaderSucceed.initMap(4, null,
                                                    "hasNext");
                                        } else {
                                            onMapDataLoaderSucceed.initMap(4, null, "");
                                        }
                                    } else {
                                        onMapDataLoaderSucceed.initMap(4, null, houseName);
                                    }
                                } else {
                                    // An empty or missing list is reported with -15, the same code
                                    // as a network failure.
                                    onMapDataLoaderSucceed.initMap(-15, null, "");
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed; the listener receives nothing.
                            System.out.println("#############$$$$$$$$$$$$$$==="
                                    + e.toString());
                            e.printStackTrace();
                        } catch (Exception e) {
                            System.out.println("#############$$$$$$$$$$$$$$==="
                                    + e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception exception, int code) {
                        // 联网失败
                        onMapDataLoaderSucceed.initMap(-15, null, "");
                    }
                });

    }

    /**
     * Receives the outcome code, an overlay list (null in every call here) and a result string
     * whose meaning depends on the code.
     */
    public interface OnMapDataLoaderSucceed {
        void initMap(int code, List<OverlayOptions> list, String result);
    }

    public void setOnMapDataLoaderSucceed(OnMapDataLoaderSucceed onMapDataLoaderSucceed) {
        this.onMapDataLoaderSucceed = onMapDataLoaderSucceed;
    }
}
